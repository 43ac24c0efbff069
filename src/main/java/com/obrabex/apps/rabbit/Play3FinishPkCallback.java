/*
 * Handles the reply to the finish request: it reads the second element with parseOpenId, then
 * posts -3 to show the result dialog. The first element is not read here.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.JsonArrayCallback;

import org.json.JSONArray;
import org.json.JSONException;

class Play3FinishPkCallback implements JsonArrayCallback {
    Play3FinishPkCallback(Play3FinishPkThread task) {
        this.task = task;
    }
    
    @Override
    public void onJsonArray(JSONArray response) {
        try {
            task.activity.parseOpenId(response.getJSONObject(1));
        } catch (JSONException e) {
            task.activity.handler.sendEmptyMessage(Play3Activity.msgFinishFailed);
        }
        
        // -3 is posted after a parse failure too, following msgFinishFailed in that case.
        task.activity.handler.sendEmptyMessage(-3);
    }
    
    final Play3FinishPkThread task;
}
