/*
 * Receives the server's reply to a share reward request. onStatus only logs the code. onResults
 * reads every entry of data.reward in the first result into an ItemBundle, shows a toast with its
 * description when that is non-empty, and hands the bundle to GameState.openGift.
 */
package com.obrabex.apps.rabbit.wxapi;

import android.content.Context;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	class RewardCallback implements RequestListener {
		final WXEntryActivity activity;
		private final Context context;
		RewardCallback(WXEntryActivity activity, Context context) {
			this.activity = activity;
			this.context = context;
		}
		
		@Override
		public void onStatus(int errorCode) {
			Logger.logInfo("errorCode = " + errorCode);
		}
		
		@Override
		public void onResults(JSONArray jsonArray) {
			try {
				// A missing key or an empty array throws JSONException here, which is logged, and
				// no gift is opened.
				JSONObject rewardData = jsonArray.getJSONObject(0).getJSONObject("data");
				JSONArray rewards = rewardData.getJSONArray("reward");
				ItemBundle bundle2 = new ItemBundle();
				for(int i = 0 ; i < rewards.length(); i ++){
					JSONObject reward = rewards.getJSONObject(i);
					// Both values arrive as strings and num is parsed, so a num of "3" adds three
					// of that id.
					bundle2.addByName(reward.getString("id"), Integer.parseInt(reward.getString("num")));
				}

				if((bundle2.describe() != null) && !(bundle2.describe().equals(""))){
					AppUtils.showToast(context, "获得奖励:" + bundle2.describe());
				}
				GameState.openGift(bundle2);
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
	}
