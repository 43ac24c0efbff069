package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.actions.StringCallback;

/**
 * onFirst posts -2, which calls requestLoadingData: the pack state it reads marks the packs loaded
 * here. onSecond posts -1, the failure dialog. The string is ignored.
 */
class LoadingStateCallback implements StringCallback {

	final LoadingConfigVersionListener versionListener;
	
	LoadingStateCallback(LoadingConfigVersionListener versionListener) {
		this.versionListener = versionListener;
	}
	
	@Override
	public void onFirst(String s) {
		versionListener.loadingActivity.handler.sendEmptyMessage(-2);
	}
	
	@Override
	public void onSecond(String s) {
		versionListener.loadingActivity.handler.sendEmptyMessage(-1);
	}
	
}
