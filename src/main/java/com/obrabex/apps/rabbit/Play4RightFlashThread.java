/*
 * Background timer for a correct answer: at 300 ms steps it posts right, off, right, off, then
 * msgRightShown at 1500 ms, which unlocks input and moves on.
 */
package com.obrabex.apps.rabbit;

class Play4RightFlashThread extends Thread {

	final Play4Activity activity;
	
    Play4RightFlashThread(Play4Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void run() {
        // An interrupt skips the remaining posts, msgRightShown included.
        try {
            sleep(300);
            activity.handler.sendEmptyMessage(Play4Activity.msgFlashRight);
            sleep(300);
            activity.handler.sendEmptyMessage(Play4Activity.msgFlashOff);
            sleep(300);
            activity.handler.sendEmptyMessage(Play4Activity.msgFlashRight);
            sleep(300);
            activity.handler.sendEmptyMessage(Play4Activity.msgFlashOff);
            sleep(300);
            
            activity.handler.sendEmptyMessage(Play4Activity.msgRightShown);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
