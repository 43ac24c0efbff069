/*
 * Requests a battle's questions on a background thread. It queues one command that depends on
 * isHost, installs Play3FetchQuestionCallback, then syncs with the server, so the callback is in
 * place for that sync. On success one unit of inventoryCounts[7] is taken; on a failed sync or
 * JSON error, msgFetchFailed is posted.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.CommandDispatcher;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.GameState;

import org.json.JSONException;
import org.json.JSONObject;

class Play3FetchQuestionThread extends Thread {
    Play3FetchQuestionThread(Play3Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {   
            // send request question
            if (activity.isHost) {
                JSONObject param1 = new JSONObject();
                param1.put("uid", activity.uid);
                CommandDispatcher.queueCommand("asyn", "getAcceptPkQuestion", param1);
            } else {
                JSONObject startPkParameter = new JSONObject();
                startPkParameter.put("pack", activity.qident);
                CommandDispatcher.queueCommand("asyn", "getStartPkQusetion", startPkParameter);
            }
            
            // get question
            CommandDispatcher.setCommandListener(new Play3FetchQuestionCallback(this));
            boolean result = CommandDispatcher.syncWithServer();
            if (result) {
                --GameState.inventoryCounts[7];
            } else {
                activity.handler.sendEmptyMessage(Play3Activity.msgFetchFailed);
            }
            // The listener is cleared on both the success and failure paths, so a later sync does
            // not reach this callback.
            CommandDispatcher.setCommandListener(null);
        } catch (JSONException e) {
            CommandDispatcher.setCommandListener(null);
            Logger.logException(e);
            activity.handler.sendEmptyMessage(Play3Activity.msgFetchFailed);
        }
    }
    
    final Play3Activity activity;
}
