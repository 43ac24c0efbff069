/*
 * Parses RankActivity's first-load reply in order: object 0 as the friend board, 1 as the world
 * board and 2 as progress, then posts msgLoaded. A status callback or a JSON error posts msgError,
 * and any boards parsed before the error keep their new data.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取网络数据
 *
 */
class RankDataCallback implements RequestListener {

	final RankActivity activity;
	
	RankDataCallback(RankActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStatus(int status) {
		activity.handler.sendEmptyMessage(RankActivity.msgError);
	}

	@Override
	public void onResults(JSONArray results) {
		try {
			activity.parseFriendBoard(results.getJSONObject(0));
			activity.parseWorldBoard(results.getJSONObject(1));
			activity.parseProgress(results.getJSONObject(2));
			activity.handler.sendEmptyMessage(RankActivity.msgLoaded);
		} catch (JSONException e) {
			Logger.logException(e);
			activity.handler.sendEmptyMessage(RankActivity.msgError);
		}
	}
}
