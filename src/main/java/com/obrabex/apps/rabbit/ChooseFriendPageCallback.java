/*
 * Handles one paged reply for ChooseFriendActivity; the type fixed at construction picks which
 * parser gets the first JSON object and which handler code follows. A status callback or a JSON
 * error posts -3 instead.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;

class ChooseFriendPageCallback implements RequestListener {

	final ChooseFriendActivity activity;
	private final int type;
	
	ChooseFriendPageCallback(ChooseFriendActivity activity, int type){
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onStatus(int status) {
		activity.handler.sendEmptyMessage(-3);
	}

	@Override
	public void onResults(JSONArray results) {
		try {
			// A type outside 1 to 3 matches no case, so nothing is parsed and no message is
			// posted, and the activity gets no reply for this request.
			switch(type){
			case 1:
				activity.parseRivalPage(results.getJSONObject(0));
				activity.handler.sendEmptyMessage(-11);
				break;
			case 2:
				activity.parseFriendPage(results.getJSONObject(0));
				activity.handler.sendEmptyMessage(-12);
				break;
			case 3:
				activity.parseNetRolePage(results.getJSONObject(0));
				activity.handler.sendEmptyMessage(-13);
				break;
			}
		} catch (JSONException e) {
			Logger.logException(e);
			activity.handler.sendEmptyMessage(-3);
		}
	}
}
