/*
 * Network callback for the question download: any status report ends in msgNetError, while results
 * load the first JSON object of the array into the activity and then post msgQuestionsLoaded.
 */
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
        activity.handler.sendEmptyMessage(Play4Activity.msgNetError);
	}

	@Override
	public void onResults(JSONArray arr) {
		// Questions are loaded before the message is posted so the handler's startLevel sees them;
		// a parse failure is logged and handled as a network error.
		try {
        	activity.loadQuestions(arr.getJSONObject(0));
        	activity.handler.sendEmptyMessage(Play4Activity.msgQuestionsLoaded);
        }catch (JSONException e) {
            Logger.logException(e);
            activity.handler.sendEmptyMessage(Play4Activity.msgNetError);
        }
	}

}
