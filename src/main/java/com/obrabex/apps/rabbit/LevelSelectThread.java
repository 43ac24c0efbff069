/*
 * Runs a stage selection for MenuActivity2 off the UI thread. It queues a selectLevel command and
 * a progress get, then syncs both in one syncWithServer call. It reports to the activity's handler
 * with 0, carrying the level in arg1, on success, or with -1 on a failed sync or a JSON error.
 */
package com.obrabex.apps.rabbit;

import android.os.Message;

import com.obrabex.apps.rabbit.command.CommandDispatcher;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LevelSelectThread extends Thread {
    final MenuActivity2 activity;

    LevelSelectThread(MenuActivity2 menuactivity2, int level) {
        activity = menuactivity2;
        this.level = level;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonobject = new JSONObject();
            // Looks up the school code with itemIndex - 1, the same offset LevelItemClickListener
            // uses when comparing with chapterIndex.
            jsonobject.put("school", GameResources.getDefinitionCode(activity.itemIndex - 1));
            jsonobject.put("level", level);
            CommandDispatcher.queueCommand("progress", "selectLevel", jsonobject);
            CommandDispatcher.queueCommand("progress", "get");
            // Both commands are queued before this single sync, and its boolean alone decides
            // between message 0 and -1.
            if(CommandDispatcher.syncWithServer()) {
                Message message = new Message();
                message.arg1 = level;
                message.what = 0;
                activity.handler.sendMessage(message);
            } else {
                activity.handler.sendEmptyMessage(-1);
            }
        } catch(JSONException jsonexception) {
            Logger.logException(jsonexception);
            activity.handler.sendEmptyMessage(-1);
        }
    }

    /**
     * Stage value given at construction; it is sent to the server and echoed back in arg1 of
     * message 0.
     */
    private final int level;
}
