package com.obrabex.apps.appwall;

import android.view.View;

import com.obrabex.apps.appwall.util.Utils;

class OpenAppReportListener implements View.OnClickListener {
	final VCWDetailActivity activity;

	OpenAppReportListener(VCWDetailActivity appActivity) {
		activity = appActivity;
	}

	@Override
	public void onClick(View v) {
		Utils.launchApp(activity, VCWDetailActivity.detail.packageName);
	    Utils.showToast(activity, VCWDetailActivity.detail.notice);
	}
}
