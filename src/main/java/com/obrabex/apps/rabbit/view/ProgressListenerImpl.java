package com.obrabex.apps.rabbit.view;

import com.obrabex.apps.rabbit.command.ProgressListener;

class ProgressListenerImpl implements ProgressListener {
	final AdView view;
	
	ProgressListenerImpl(AdView view) {
		this.view = view;
	}
	
	@Override
	public void onComplete() {
		// Completion and error both reset the bar and restore the click listener.
		view.progressWidth = 0;
		view.downloading = false;
		view.setOnClickListener(view.clickListener);
	}

	@Override
	public void onProgress(double percent, long total, long downloaded) {
		// 50 percent on a 320-pixel-wide ad gives a 160-pixel bar.
		view.progressWidth = (int) (view.adWidth * percent / 100);
		// Uses integer division by 1000, so downloaded = 2500 and total = 10000 give "2K/10K".
		view.progressText = downloaded / 1000 + "K/" + total / 1000 + "K";
	}
	
	@Override
	public void onStart(long total) {
		view.progressWidth = 0;
	}
	
	@Override
	public void onError() {
		view.progressWidth = 0;
		view.downloading = false;
		view.setOnClickListener(view.clickListener);
	}
}
