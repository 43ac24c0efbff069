/*
 * After a successful invite share, posts message -1 to the owning RewardAction's handler, so
 * RewardHandler then calls claimReward.
 */
package com.obrabex.apps.rabbit.actions;

class InviteCallbackAction extends ShareCallback{
    
    final RewardAction action;
    
    InviteCallbackAction(RewardAction action){
        this.action = action;
    }

    @Override
    public void onSuccess() {
        action.handler.sendEmptyMessage(-1);
    }

}
