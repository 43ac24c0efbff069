/*
 * Background timer for a wrong answer: at 300 ms steps it posts wrong, off, wrong, off, wrong,
 * then msgWrongShown at 1800 ms.
 */
package com.obrabex.apps.rabbit;

class Play4WrongFlashThread extends Thread {

	final Play4Activity activity;
	
	Play4WrongFlashThread(Play4Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void run() {
        try {
            sleep(300);
            activity.handler.sendEmptyMessage(Play4Activity.msgFlashWrong);
            sleep(300);
            activity.handler.sendEmptyMessage(Play4Activity.msgFlashOff);
            sleep(300);
            activity.handler.sendEmptyMessage(Play4Activity.msgFlashWrong);
            sleep(300);
            activity.handler.sendEmptyMessage(Play4Activity.msgFlashOff);
            sleep(300);
            // The third red flash has no off step, so the letters stay red after input is unlocked
            // until a slot tap recolors them.
            activity.handler.sendEmptyMessage(Play4Activity.msgFlashWrong);
            sleep(300);
            activity.handler.sendEmptyMessage(Play4Activity.msgWrongShown);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
