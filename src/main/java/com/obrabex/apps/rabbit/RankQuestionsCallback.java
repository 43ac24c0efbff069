/*
 * Parses the JSON object at the index fixed at construction as RankActivity's questions and posts
 * msgQuestionsLoaded. An index beyond the reply's length throws and is reported as msgError, the
 * same message a status callback posts.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;

class RankQuestionsCallback implements RequestListener {

	final RankActivity activity;
	private final int index;
	
	RankQuestionsCallback(RankActivity activity, int index){
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void onStatus(int status) {
		activity.handler.sendEmptyMessage(RankActivity.msgError);
	}

	@Override
	public void onResults(JSONArray results) {
		try {
			activity.parseQuestions(results.getJSONObject(index));
			activity.handler.sendEmptyMessage(RankActivity.msgQuestionsLoaded);
		} catch (JSONException e) {
			Logger.logException(e);
			activity.handler.sendEmptyMessage(RankActivity.msgError);
		}
	}
}
