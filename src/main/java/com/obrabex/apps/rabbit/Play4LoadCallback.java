package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;

class Play4LoadCallback implements RequestListener{

	final Play4Activity activity;

	Play4LoadCallback(Play4Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStatus(int status) {
        activity.handler.sendEmptyMessage(-9);
	}

	@Override
	public void onResults(JSONArray arr) {
		try {
        	activity.loadQuestions(arr.getJSONObject(0));
        	activity.handler.sendEmptyMessage(-11);
        }catch (JSONException e) {
            Logger.logException(e);
            activity.handler.sendEmptyMessage(-9);
        }
	}

}
