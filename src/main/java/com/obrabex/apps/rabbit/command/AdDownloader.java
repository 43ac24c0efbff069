package com.obrabex.apps.rabbit.command;

import android.content.Context;

import com.obrabex.apps.appwall.util.DownloadListener;
import com.obrabex.apps.appwall.util.DownloadTask;
import com.obrabex.apps.appwall.util.Utils;

import java.io.File;

/**
 * Downloads an ad's file with the app wall's DownloadTask (SD card "download" folder, private
 * storage as fallback) and reports to a ProgressListener. With install set, the finished file is
 * handed to the package installer. Must be created on the UI thread.
 */
public class AdDownloader implements DownloadListener {

	private final Context context;
	private final boolean install;
	private final DownloadTask task;
	private ProgressListener listener;
	private boolean started;

	public AdDownloader(Context context, String url, String fileName, boolean install) {
		this.context = context;
		this.install = install;
		task = new DownloadTask(context, url);
		task.setPaths("download", fileName);
		task.setListener(this);
	}

	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	public void startDownload() {
		task.start();
	}

	@Override
	public void onProgress(long total, long downloaded, int percent) {
		// DownloadTask reports no start of its own; the first chunk carries the total size.
		if (!started) {
			started = true;
			listener.onStart(total);
		}
		// DownloadTask's percent is in hundredths of a percent.
		listener.onProgress(percent / 100.0, total, downloaded);
	}

	@Override
	public void onFailed() {
		listener.onError();
	}

	@Override
	public void onFinished(File file) {
		listener.onComplete();
		if (install) {
			Utils.installApk(context, file.getAbsolutePath());
		}
	}
}
