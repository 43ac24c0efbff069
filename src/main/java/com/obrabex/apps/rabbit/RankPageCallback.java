/*
 * Handles one page of a RankActivity leaderboard; the type fixed at construction decides whether
 * object 0 goes to the friend or world parser and which loaded message follows. A status callback
 * or a JSON error posts msgError.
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
class RankPageCallback implements RequestListener {

	final RankActivity activity;
	private final int type;
	
	RankPageCallback(RankActivity activity, int type){
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onStatus(int status) {
		activity.handler.sendEmptyMessage(RankActivity.msgError);
	}

	@Override
	public void onResults(JSONArray results) {
		try {
			// Types other than 1 and 2 match no case, so nothing is parsed and no message is
			// posted.
			switch(type){
			case 1:
				activity.parseFriendBoard(results.getJSONObject(0));
				activity.handler.sendEmptyMessage(RankActivity.msgFriendPageLoaded);
				break;
			case 2:
				activity.parseWorldBoard(results.getJSONObject(0));
				activity.handler.sendEmptyMessage(RankActivity.msgWorldPageLoaded);
				break;
			}
		} catch (JSONException e) {
			Logger.logException(e);
			activity.handler.sendEmptyMessage(RankActivity.msgError);
		}
	}
}
