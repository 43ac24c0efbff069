/*
 * Maps a request outcome to FeedbackHandler codes: any status becomes 1, which closes the wait
 * dialog, and results become 0, the success path, without the array being read.
 */
package com.obrabex.apps.rabbit;

import org.json.JSONArray;

import com.obrabex.apps.rabbit.command.RequestListener;

class FeedbackDataListener implements RequestListener {

	final FeedbackActivity feedbackActivity;
	
	FeedbackDataListener(FeedbackActivity activity) {
		this.feedbackActivity = activity;
	}
	
	@Override
	public void onStatus(int status) {
		feedbackActivity.handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onResults(JSONArray array) {
		feedbackActivity.handler.sendEmptyMessage(0);
	}
	
}
