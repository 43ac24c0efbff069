/*
 * Handles the reply to a single detail request for ChooseFriendActivity. It passes the first JSON
 * object to parseDetail and posts -4 to the activity's handler on success, or -3 on a status
 * callback or a JSON error.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;

class ChooseFriendDetailCallback implements RequestListener {

	final ChooseFriendActivity activity;
	
	ChooseFriendDetailCallback(ChooseFriendActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStatus(int status) {
		activity.handler.sendEmptyMessage(-3);
	}

	@Override
	public void onResults(JSONArray results) {
		try {
			activity.parseDetail(results.getJSONObject(0));
			activity.handler.sendEmptyMessage(-4);
		} catch (JSONException e) {
			Logger.logException(e);
			activity.handler.sendEmptyMessage(-3);
		}
	}
}
