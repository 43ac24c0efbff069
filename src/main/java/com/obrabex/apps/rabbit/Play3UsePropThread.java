/*
 * Uses item prop_2 on the current question on a background thread. It posts -6 first, so the
 * loading dialog shows and choices are disabled before the request. It then queues useItem and
 * syncs with Play3UsePropCallback installed; that callback posts -7 on success, while a failed
 * sync or JSON error here posts msgSwapFailed.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.CommandDispatcher;
import com.obrabex.apps.rabbit.command.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class Play3UsePropThread extends Thread {
    Play3UsePropThread(Play3Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.handler.sendEmptyMessage(-6);
        
        try {
            JSONObject parameter = new JSONObject();
            parameter.put("id", "prop_2");
            // quesId is questionIndex minus one, e.g. 3 sends 2.
            parameter.put("quesId", activity.questionIndex - 1);
            CommandDispatcher.queueCommand("pack", "useItem", parameter);
            
            CommandDispatcher.setCommandListener(new Play3UsePropCallback(this));
            boolean result = CommandDispatcher.syncWithServer();
            if (!result) {
                activity.handler.sendEmptyMessage(Play3Activity.msgSwapFailed);
            }
            CommandDispatcher.setCommandListener(null);
        } catch (JSONException e) {
            CommandDispatcher.setCommandListener(null);
            Logger.logException(e);
            activity.handler.sendEmptyMessage(Play3Activity.msgSwapFailed);
        }
    }
    
    final Play3Activity activity;
}
