package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.actions.StringCallback;

/**
 * onFirst posts -3, which calls checkUpdate. onSecond posts -1, the failure dialog. The
 * string is ignored.
 */
class LoadingStateCallback implements StringCallback {

	final LoadingDataListener dataListener;
	
	LoadingStateCallback(LoadingDataListener dataListener) {
		this.dataListener = dataListener;
	}
	
	@Override
	public void onFirst(String s) {
		dataListener.loadingActivity.handler.sendEmptyMessage(-3);
	}
	
	@Override
	public void onSecond(String s) {
		dataListener.loadingActivity.handler.sendEmptyMessage(-1);
	}
	
};
