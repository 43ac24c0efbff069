/*
 * When a story share reports ret 0, posts message -1 so that RewardHandler claims the activity
 * reward through claimReward.
 */
package com.obrabex.apps.rabbit.actions;

class ShareCallbackDoneAction extends ShareCallback{
    
    final RewardAction action;
    
    ShareCallbackDoneAction(RewardAction action){
        this.action = action;
    }

    @Override
    public void onSuccess() {
        action.handler.sendEmptyMessage(-1);
    }

}
