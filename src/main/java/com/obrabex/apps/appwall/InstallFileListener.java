package com.obrabex.apps.appwall;

import android.view.View;

import com.obrabex.apps.appwall.util.Utils;

import java.io.File;

class InstallFileListener implements View.OnClickListener {
	final VCWDetailActivity activity;
	private final File apkFile;
	private final File altApkFile;

	InstallFileListener(VCWDetailActivity appActivity,File file1,File file2) {
		activity = appActivity;
		apkFile = file1;
		altApkFile = file2;
	}

	@Override
	public void onClick(View v) {
		if (apkFile.exists()) {
			Utils.installApk(activity, apkFile.getAbsolutePath());
		} else if (altApkFile.exists()) {
			Utils.installApk(activity, altApkFile.getAbsolutePath());
		}
	}
}
