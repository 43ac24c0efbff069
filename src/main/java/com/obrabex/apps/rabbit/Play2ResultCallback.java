package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles the reply to the battle-result request. A parsed result is passed to handleBattleResult
 * and followed by -23 to show it. Any status callback or parse failure posts -11 to exit.
 */
class Play2ResultCallback implements RequestListener {
    Play2ResultCallback(Play2Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onStatus(int status) {
        activity.handler.sendEmptyMessage(-11);
    }
    
    @Override
    public void onResults(JSONArray response) {
        // An empty array also lands in the catch, since getJSONObject(0) throws for a missing
        // index.
        try {
            activity.handleBattleResult(response.getJSONObject(0));
            activity.handler.sendEmptyMessage(-23);
        } catch (JSONException e) {
            Logger.logException(e);
            activity.handler.sendEmptyMessage(-11);
        }
    }
    
    final Play2Activity activity;
}
