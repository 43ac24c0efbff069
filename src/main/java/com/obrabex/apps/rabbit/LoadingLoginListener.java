package com.obrabex.apps.rabbit;

import org.json.JSONArray;

import com.obrabex.apps.rabbit.command.RequestListener;

/**
 * Any status report becomes -1, the failure dialog. Results become -4, which calls
 * requestConfigVersion.
 */
class LoadingLoginListener implements RequestListener {

	final LoadingActivity loadingActivity;
	
	LoadingLoginListener(LoadingActivity activity) {
		this.loadingActivity = activity;
	}
	
	@Override
	public void onStatus(int status) {
		loadingActivity.handler.sendEmptyMessage(-1);
	}
	
	@Override
	public void onResults(JSONArray array) {
		loadingActivity.handler.sendEmptyMessage(-4);
	}

}
