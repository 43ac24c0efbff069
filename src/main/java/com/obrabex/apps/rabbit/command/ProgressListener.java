package com.obrabex.apps.rabbit.command;

/**
 * Download progress from AdDownloader, always called on the UI thread.
 */
public interface ProgressListener {
	void onStart(long total);

	/**
	 * percent runs 0 to 100; total and downloaded are in bytes.
	 */
	void onProgress(double percent, long total, long downloaded);

	void onComplete();

	void onError();
}
