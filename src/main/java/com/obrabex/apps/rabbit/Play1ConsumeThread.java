/*
 * Spends one prop_2 item for the current question on a background thread. It first posts -6, which
 * shows the loading dialog and pauses the quiz, then queues an item consume command and syncs it.
 * Play1Handler then gets -7 on success, -8 when the sync fails, or -9 on a JSON error.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.CommandDispatcher;
import com.obrabex.apps.rabbit.command.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class Play1ConsumeThread extends Thread {
    final Play1Activity activity;

    Play1ConsumeThread(Play1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(-6);

        try {
            JSONObject params = new JSONObject();
            params.put("id", "prop_2");
            // quesId is questionIndex - 1; e.g. questionIndex 3 is sent as 2.
            params.put("quesId", activity.questionIndex - 1);
            CommandDispatcher.queueCommand("item", "consume", params);

            if(CommandDispatcher.syncWithServer()) {
                activity.handler.sendEmptyMessage(-7);
            } else {
                activity.handler.sendEmptyMessage(-8);
            }
        } catch(JSONException e) {
            Logger.logException(e);
            activity.handler.sendEmptyMessage(-9);
        }
    }
}
