/*
 * Click handler that switches the detail screen from its action button to the progress bar and
 * starts the APK download.
 */
package com.obrabex.apps.appwall;

import android.view.View;

class StartDownloadListener implements View.OnClickListener {
	final VCWDetailActivity activity;

	StartDownloadListener(VCWDetailActivity appActivity) {
		activity = appActivity;		
	}

	@Override
	public void onClick(View v) {
		// Acts only while the button is visible, and hides it at once, so a repeated click does
		// not start a second download.
		if (activity.actionButton.getVisibility() == View.VISIBLE) {
			activity.actionButton.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.startDownload();
		}
	}
}
