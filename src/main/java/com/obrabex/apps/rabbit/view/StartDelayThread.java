/*
 * Staggers the view's reveal: showTop after 200 ms, showBottom 350 ms later, then another 500 ms
 * before message -4 goes to the handler. An interrupt skips the remaining waits, but -4 is still
 * sent.
 */
package com.obrabex.apps.rabbit.view;

class StartDelayThread extends Thread {
	final WalkingView view;
	
	StartDelayThread(WalkingView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		try {
			super.sleep(200L);
		
			view.showTop = true;
			try {
				super.sleep(350L);
			
				view.showBottom = true;
				
				super.sleep(500L);
				
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		catch(InterruptedException e) {
			e.printStackTrace();
		}
		view.handler.sendEmptyMessage(-4);
	}
}
