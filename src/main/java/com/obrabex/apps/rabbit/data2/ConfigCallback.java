/*
 * Receives the server's reply to a config request, stores the first result's configs through
 * ConfigStore and reports the outcome to ConfigStore's shared callback, which must already be set.
 */
package com.obrabex.apps.rabbit.data2;

import android.content.Context;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback implements RequestListener {
	private final Context context;
	
	ConfigCallback(Context context) {
		this.context = context;
	}
	
	@Override
	public void onStatus(int status) {
		// Any status report is treated as a failure.
		ConfigStore.callback.onFailure("");
	}

	@Override
	public void onResults(JSONArray results) {
		try {
			JSONObject r = results.getJSONObject(0);
			ConfigStore.saveGiftConfigs(context, r);
			ConfigStore.callback.onSuccess("");
		} catch (JSONException e) {
			Logger.logException(e);
			ConfigStore.callback.onFailure("");
		}
	}
}
