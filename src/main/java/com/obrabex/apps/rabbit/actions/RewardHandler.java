/*
 * Turns message -1, posted by the share callbacks, into a reward claim on the handler's looper
 * thread; every other message code is ignored.
 */
package com.obrabex.apps.rabbit.actions;

import android.os.Handler;
import android.os.Message;

class RewardHandler extends Handler{
    
    final RewardAction action;
    
    RewardHandler(RewardAction action){
        this.action = action;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case -1:
            action.claimReward();
        }
    }
}
