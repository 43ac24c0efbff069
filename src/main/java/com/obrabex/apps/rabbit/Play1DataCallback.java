/*
 * Handles a request reply for Play1Activity. onStatus and any JSON error post -4, which leads to a
 * toast or a retry dialog. onResults passes the first object to handleScore and, when
 * questionCount is above 5, stores the second in MenuActivity2.resultData. It then posts -3 to
 * finish the game.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;

class Play1DataCallback implements RequestListener {
    final Play1Activity activity;

    Play1DataCallback(Play1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(int status) {
        activity.handler.sendEmptyMessage(-4);
    }

    @Override
    public void onResults(JSONArray results) {
        try {
            activity.handleScore(results.getJSONObject(0));

            // Only rounds with more than 5 questions read index 1, and with 5 or fewer resultData
            // keeps its old value. A missing second object throws after handleScore has run, so -4
            // is sent instead of -3.
            if(activity.questionCount > 5) {
                MenuActivity2.resultData = results.getJSONObject(1);
            }

            activity.handler.sendEmptyMessage(-3);
        } catch(JSONException e) {
            Logger.logException(e);
            activity.handler.sendEmptyMessage(-4);
        }
    }
}
