/*
 * Bridges the app wall's task-completion callback to RewardAction. Each result, with its apk id,
 * mission id and raw JSON reply, goes to onApkReward together with the context captured when the
 * wall was opened.
 */
package com.obrabex.apps.rabbit.actions;

import android.content.Context;

import com.obrabex.apps.appwall.StringTripleCallback;

class WallRewardListener implements StringTripleCallback{
    
    final RewardAction action;
    
    private final Context context;
    
    WallRewardListener(RewardAction action, Context context){
        this.action = action;
        this.context = context;
    }

    @Override
    public void onResult(String apkId, String missionId, String result) {
        action.onApkReward(context, apkId, missionId, result);
    }

}
