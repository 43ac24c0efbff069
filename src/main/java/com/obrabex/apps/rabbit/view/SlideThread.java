/*
 * Slides the current ad frame upward out of view, then shows the frame at currentIndex and
 * prepares the one after it. paused is true throughout, so RedrawThread makes no redraws while
 * this thread issues its own every 50 ms.
 */
package com.obrabex.apps.rabbit.view;

import com.obrabex.apps.rabbit.data2.GamePrefs;

class SlideThread extends Thread {
	final AdView view;
	
	SlideThread(AdView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		view.paused = true;
		while (view.scrollOffset + view.adHeight > 0) {
			try {
				sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if (view.scrollOffset + view.adHeight < 0) {
				view.scrollOffset = -view.adHeight;
			}
			view.postInvalidate();
			// Moves 2 density-scaled pixels per tick, so at density 2 an adHeight of 100 takes 25
			// ticks.
			view.scrollOffset -= 2 * GamePrefs.density;
		}
		
		// If frames is null, the view stays paused after the slide.
		if (view.frames != null) {
			view.currentFrame = view.frames[view.currentIndex];
			view.scrollOffset = 0;
			view.postInvalidate();
			
			// the index itself is left unchanged; only the following frame is looked up
			int nextIndex = view.currentIndex + 1;
			// Wraps to the first frame: with 3 frames and currentIndex 2, nextFrame is frames[0].
			if (nextIndex >= view.frames.length) {
				nextIndex = 0;
			}
			
			view.nextFrame = view.frames[nextIndex];
			view.paused = false;
		}
	}
}
