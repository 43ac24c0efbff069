/*
 * Receives the server reply to an app-wall task reward requested by RewardAction.onApkReward and
 * grants the listed items. Status reports are ignored.
 */
package com.obrabex.apps.rabbit.actions;

import android.content.Context;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RewardResultListener implements RequestListener{
    
    final RewardAction action;
    
    private final Context context;
    
    RewardResultListener(RewardAction action, Context context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void onStatus(int status) {
        
    }

    @Override
    public void onResults(JSONArray results) {
        try {
            // Expects results[0].data.reward to be an array of objects with string fields "id" and
            // "num". For example, [{"id":"x","num":"3"}] adds 3 of the item named x.
            JSONArray obj = results.getJSONObject(0).getJSONObject("data").getJSONArray("reward");
            ItemBundle reward = new ItemBundle();
            for(int i = 0; i < obj.length(); i++){
                JSONObject item = obj.getJSONObject(i);
                // num arrives as a string and is parsed here. A non-numeric num throws
                // NumberFormatException, which this JSONException catch does not handle, so it
                // propagates out of onResults.
                reward.addByName(item.getString("id"), Integer.parseInt(item.getString("num")));
            }
            // The toast is shown before the items are granted, and any JSON error earlier in the
            // method skips both.
            String gotten = "获得奖励:" + reward.describe();
            AppUtils.showToast(context, gotten);
            GameState.openGift(reward);
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

}
