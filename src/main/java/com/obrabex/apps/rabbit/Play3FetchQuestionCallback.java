/*
 * Parses the server reply to a question fetch. For the host, the first element goes to
 * parseBattleData; otherwise it goes to parseQuestionData. Then msgQuestionsLoaded starts play. A
 * malformed or empty reply posts msgFetchFailed instead, which makes the handler call
 * returnResult.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.JsonArrayCallback;
import com.obrabex.apps.rabbit.command.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Play3FetchQuestionCallback implements JsonArrayCallback {
    Play3FetchQuestionCallback(Play3FetchQuestionThread task) {
        this.task = task;
    }
    
    @Override
    public void onJsonArray(JSONArray response) {
        try {
            if (task.activity.isHost) {
                task.activity.parseBattleData(response.getJSONObject(0));
            } else {
                JSONObject question = response.getJSONObject(0);
                task.activity.parseQuestionData(question);
            }
            
            task.activity.handler.sendEmptyMessage(Play3Activity.msgQuestionsLoaded);
        } catch (JSONException e) {
            Logger.logException(e);
            
            task.activity.handler.sendEmptyMessage(Play3Activity.msgFetchFailed);
        }
    }
    
    final Play3FetchQuestionThread task;
}
