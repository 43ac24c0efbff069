/*
 * Click handler that launches the app named by the package name in the detail screen's static
 * detail, which must be non-null at click time.
 */
package com.obrabex.apps.appwall;

import android.view.View;

import com.obrabex.apps.appwall.util.Utils;

class OpenAppListener implements View.OnClickListener {
	final VCWDetailActivity activity;

	OpenAppListener(VCWDetailActivity appActivity) {
		activity = appActivity;
	}

	@Override
	public void onClick(View v) {
		Utils.launchApp(activity, VCWDetailActivity.detail.packageName);
	}
}
