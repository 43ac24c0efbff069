/*
 * Handles the config version reply. A status report posts -1, the failure dialog, and results hand
 * the first JSON object to ConfigStore, whose later outcome LoadingStateCallback posts.
 */
package com.obrabex.apps.rabbit;

import org.json.JSONArray;
import org.json.JSONException;

import com.obrabex.apps.rabbit.data2.ConfigStore;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

class LoadingConfigVersionListener implements RequestListener {
	
	final LoadingActivity loadingActivity;
	
	LoadingConfigVersionListener(LoadingActivity activity) {
		this.loadingActivity = activity;
	}
	
	@Override
	public void onStatus(int status) {
		loadingActivity.handler.sendEmptyMessage(-1);
	}
	
	@Override
	public void onResults(JSONArray array) { 
		try {
			// The callback is set before applyConfigVersions so that the outcome of that call is
			// reported. A reply without a first object goes to the catch and posts -1.
			ConfigStore.setCallback(new LoadingStateCallback(this));
			// 刷新数据
			ConfigStore.applyConfigVersions(loadingActivity, array.getJSONObject(0));
		}catch (JSONException e) {
        	Logger.logException(e);
        	loadingActivity.handler.sendEmptyMessage(-1);				
		}
	}	
}
