package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays request outcomes to the loading activity's handler as message codes.
 */
class LoadingDataCallback implements RequestListener {
    final LoadingActivity activity;

    LoadingDataCallback(LoadingActivity loadingactivity) {
        activity = loadingactivity;
    }

    @Override
    public void onStatus(int i) {
        // Every status callback is reported as failure -1, whatever the status value.
        activity.handler.sendEmptyMessage(-1);
    }

    @Override
    public void onResults(JSONArray jsonarray) {
        try {
            // Objects are handled in array order; an empty array sends -3 at once.
            for(int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                activity.handleResponse(jsonobject);
            }

            activity.handler.sendEmptyMessage(-3);
        } catch(JSONException jsonexception) {
            // A malformed entry stops the loop, so earlier entries stay handled but -1 is sent
            // instead of -3.
            Logger.logException(jsonexception);
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
