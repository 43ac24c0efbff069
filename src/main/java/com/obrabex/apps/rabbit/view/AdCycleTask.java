/*
 * Timer task that calls AdView.advanceFrame on each tick of the Timer that AdView schedules it on.
 */
package com.obrabex.apps.rabbit.view;

import java.util.TimerTask;

class AdCycleTask extends TimerTask{
	final AdView ad;
	
	AdCycleTask(AdView ad){
		super();
		this.ad = ad;
	}
	@Override
	public void run() {
		ad.advanceFrame();
	}
}
