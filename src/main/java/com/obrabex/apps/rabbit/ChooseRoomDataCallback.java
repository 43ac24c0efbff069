/*
 * Handles the question data for ChooseRoomActivity by passing the first JSON object to
 * loadQuestions. It posts -6 on success, which ChooseRoomHandler turns into sendReady, and -7 on a
 * status callback or a JSON error, which shows an error toast and finishes.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;

class ChooseRoomDataCallback implements RequestListener {

	final ChooseRoomActivity activity;
	
	ChooseRoomDataCallback(ChooseRoomActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStatus(int status) {
		activity.handler.sendEmptyMessage(-7);
	}

	@Override
	public void onResults(JSONArray results) {
		try {
			activity.loadQuestions(results.getJSONObject(0));
			activity.handler.sendEmptyMessage(-6);
		} catch (JSONException e) {
			Logger.logException(e);
			activity.handler.sendEmptyMessage(-7);
		}
	}
}
