package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.actions.StringCallback;

/**
 * onSuccess posts -2, which calls requestLoadingData: the pack state it reads marks the packs loaded
 * here. onFailure posts -1, the failure dialog. The string is ignored.
 */
class LoadingStateCallback implements StringCallback {

	final LoadingConfigVersionListener versionListener;
	
	LoadingStateCallback(LoadingConfigVersionListener versionListener) {
		this.versionListener = versionListener;
	}
	
	@Override
	public void onSuccess(String s) {
		versionListener.loadingActivity.handler.sendEmptyMessage(-2);
	}
	
	@Override
	public void onFailure(String s) {
		versionListener.loadingActivity.handler.sendEmptyMessage(-1);
	}
	
}
