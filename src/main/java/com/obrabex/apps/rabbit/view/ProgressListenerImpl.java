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
	public void onProgress(double d, long l, long l1) {
		// d is a percentage, so 50 on a 320-pixel-wide ad gives a 160-pixel bar.
		view.progressWidth = (int) (view.adWidth * d / 100);
		// Uses integer division by 1000, so l1 = 2500 and l = 10000 give "2K/10K".
		view.progressText = l1 / 1000 + "K/" + l / 1000 + "K";
	}
	
	@Override
	public void onStart(long l) {
		view.progressWidth = 0;
	}
	
	@Override
	public void onError() {
		view.progressWidth = 0;
		view.downloading = false;
		view.setOnClickListener(view.clickListener);
	}
}
