/*
 * Scrolls the text view upward one pixel every 20 ms and waits view.gap milliseconds before each
 * new pass. Each inner pass moves exactly one view height, so one message scrolls by per pass.
 */
package com.obrabex.apps.rabbit.view;

class ScrollTextThread extends Thread {
	final ScrollTextView view;
	
	ScrollTextThread(ScrollTextView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		while (view.running) {
			try {
				sleep(view.gap);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			view.postInvalidate();
			
			int counter = 0;
			while (view.running) {
				int scrollPixel = 1;
				
				view.scrollY -= scrollPixel;
				try {
					sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				counter++;
				if (counter >= view.getHeight()) {
					// Wraps once every message has scrolled by; with height 40 and 3 messages,
					// scrollY resets at -120.
					if (view.scrollY <= -view.getHeight() * view.messages.length) {
						view.scrollY = 0;
					}
					break;
				}
				
				view.postInvalidate();
			}
		}
	}
}
