/*
 * Receives progress and completion events for the detail screen's APK download. Progress goes to
 * the detail screen's progress bar. On finish it shows the action button again, hides the bar,
 * renames the downloaded file to an .apk name, and then either starts installation or calls the
 * activity's onResume so the screen redraws.
 */
package com.obrabex.apps.appwall;

import android.view.View;

import com.obrabex.apps.appwall.util.DownloadListener;
import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.Utils;

import java.io.File;

class ApkDownloadListener implements DownloadListener {
	final VCWDetailActivity activity;

	ApkDownloadListener(VCWDetailActivity appActivity) {
		activity = appActivity;
	}

	private void renameAndInstall(File file) {
		String apkPath = file.getAbsolutePath();
		// Drops the last four characters, the extension, before appending .apk. For example,
		// /x/download/pkg.vcp becomes /x/download/pkg.apk, since startDownload saves under a .vcp
		// name.
		apkPath = apkPath.substring(0, apkPath.length() - 4);
		apkPath = apkPath + ".apk";
		Logger.logError(apkPath);
		boolean renameOK = file.renameTo(new File(apkPath));
		Logger.logError("renameOK = " + renameOK);
		// Installs only when the downloader saved to its primary path. If the rename failed, it
		// installs from the original file name instead.
		if (activity.downloader.savedToPrimaryPath()) {
			if (renameOK)
			    Utils.installApk(activity, apkPath);
			else
			    Utils.installApk(activity, file.getAbsolutePath());
		}
		else
			activity.onResume();
	}

	@Override
	public void onProgress(long totalSize, long downloadCount, int percent) {
		// Integer division by ten, so 57 becomes 5, measured against the maximum of 1000 that
		// updateViews sets.
		activity.progressBar.updateProgress(percent / 10, downloadCount, totalSize);
	}

	@Override
	public void onFailed() {
	}

	@Override
	public void onFinished(File file) {
		activity.actionButton.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		renameAndInstall(file);
	}
}
