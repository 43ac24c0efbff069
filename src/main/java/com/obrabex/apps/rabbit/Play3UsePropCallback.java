/*
 * Handles the item-use reply. The full response is logged, its first element is parsed as the
 * current question, and -7 shows it; a parse failure or empty reply posts msgSwapFailed.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.JsonArrayCallback;
import com.obrabex.apps.rabbit.command.Logger;

import org.json.JSONArray;
import org.json.JSONException;

class Play3UsePropCallback implements JsonArrayCallback {
    Play3UsePropCallback(Play3UsePropThread task) {
        this.task = task;
    }
    
    @Override
    public void onJsonArray(JSONArray response) {
        Logger.logError(response.toString());
        try {
            task.activity.parseCurrentQuestion(response.getJSONObject(0));
            task.activity.handler.sendEmptyMessage(-7);
        } catch (JSONException e) {
            Logger.logException(e);
            task.activity.handler.sendEmptyMessage(Play3Activity.msgSwapFailed);
        }
    }
    
    final Play3UsePropThread task;
}
