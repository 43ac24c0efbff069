/*
 * Handles the combined reply for ChooseFriendActivity's full reload, posting -2 once the rival,
 * friend and net role pages all parse, and -3 on a status callback or a JSON error.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;

class ChooseFriendReloadCallback implements RequestListener {

	final ChooseFriendActivity activity;
	
	ChooseFriendReloadCallback(ChooseFriendActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStatus(int status) {
		activity.handler.sendEmptyMessage(-3);
	}

	@Override
	public void onResults(JSONArray results) {
		try {
			// Object 0 is never read; objects 1 to 3 go to the three parsers in order, so a reply
			// with fewer than four entries throws and ends in -3.
			activity.parseRivalPage(results.getJSONObject(1));
			activity.parseFriendPage(results.getJSONObject(2));
			activity.parseNetRolePage(results.getJSONObject(3));
			activity.handler.sendEmptyMessage(-2);
		} catch (JSONException e) {
			Logger.logException(e);
			activity.handler.sendEmptyMessage(-3);
		}
	}
}
