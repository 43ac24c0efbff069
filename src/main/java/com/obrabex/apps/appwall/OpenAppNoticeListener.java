/*
 * Handles a click by launching the app whose package is in VCWDetailActivity's static detail, then
 * toasting that detail's notice, with both read at click time.
 */
package com.obrabex.apps.appwall;

import android.view.View;

import com.obrabex.apps.appwall.util.Utils;

class OpenAppNoticeListener implements View.OnClickListener {
	final VCWDetailActivity activity;

	OpenAppNoticeListener(VCWDetailActivity appActivity) {
		activity = appActivity;
	}

	@Override
	public void onClick(View v) {
		Utils.launchApp(activity, VCWDetailActivity.detail.packageName);
	    Utils.showToast(activity, VCWDetailActivity.detail.notice);
	}
}
