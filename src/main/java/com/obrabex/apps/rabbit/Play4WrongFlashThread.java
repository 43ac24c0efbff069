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
            activity.handler.sendEmptyMessage(-1);
            sleep(300);
            activity.handler.sendEmptyMessage(-2);
            sleep(300);
            activity.handler.sendEmptyMessage(-1);
            sleep(300);
            activity.handler.sendEmptyMessage(-2);
            sleep(300);
            activity.handler.sendEmptyMessage(-1);
            sleep(300);
            activity.handler.sendEmptyMessage(-4);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
