package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.actions.StringCallback;

/**
 * onSuccess posts -2, which calls requestLoadingData: the pack state it reads marks the packs loaded
 * here. onFailure posts -1, the failure dialog. The string is ignored.
 */
class LoadingStateCallback implements StringCallback {

	final LoadingDataListener dataListener;
	
	LoadingStateCallback(LoadingDataListener dataListener) {
		this.dataListener = dataListener;
	}
	
	@Override
	public void onSuccess(String s) {
		dataListener.loadingActivity.handler.sendEmptyMessage(-2);
	}
	
	@Override
	public void onFailure(String s) {
		dataListener.loadingActivity.handler.sendEmptyMessage(-1);
	}
	
};
