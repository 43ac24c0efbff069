/*
 * While the ad view is active, this background loop wakes every 50 ms and requests a redraw
 * through postInvalidate unless the view is paused.
 */
package com.obrabex.apps.rabbit.view;

class RedrawThread extends Thread {
	final AdView view;
	
	RedrawThread(AdView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		while (view.active) {
			try {
				sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if (!view.paused) {
				view.postInvalidate();
			}
		}
	}
}
