/*
 * While the MapView's animating flag is true, requests a redraw through postInvalidate, which
 * works off the UI thread, about every 50 ms.
 */
package com.obrabex.apps.rabbit.view;

class InvalidateThread extends Thread{
	final MapView view;
	InvalidateThread(MapView view){
		super();
		this.view = view;
	}
	
	@Override
	public void run() {
		while(view.animating){
			try {
				sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			view.postInvalidate();
		}
	}
}
