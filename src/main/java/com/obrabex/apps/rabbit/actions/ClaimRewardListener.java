/*
 * Receives the server reply to a reward claim sent by RewardAction.claimReward. onStatus turns
 * transport states into toasts, and onResults hands the first reply object back to the owning
 * RewardAction.
 */
package com.obrabex.apps.rabbit.actions;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClaimRewardListener implements RequestListener{
    
    final RewardAction action;
    
    ClaimRewardListener(RewardAction action){
        this.action = action;
    }

    @Override
    public void onStatus(int state) {
        // States 1 to 3 all show the same network-failure toast, and state 4 says the account is
        // in use on another device. Any other state shows nothing.
        switch(state){
        case 1:
            AppUtils.showToast(action.context, "领取失败!请检测您的网络");   
            break;
        case 2:
            AppUtils.showToast(action.context, "领取失败!请检测您的网络");
            break;
        case 3:
            AppUtils.showToast(action.context, "领取失败!请检测您的网络");
            break;
        case 4:
            AppUtils.showToast(action.context, "有其他设备在使用您的账号\n请重新登陆");
            break;
        }
    }

    @Override
    public void onResults(JSONArray results) {
        try {
            // Only the first element is read. An empty array, or a missing "data" or "ret" inside
            // handleRewardResult, throws JSONException, which is logged, and no toast appears.
            JSONObject retObj = results.getJSONObject(0);
            action.handleRewardResult(retObj);
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

}
