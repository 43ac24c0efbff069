package com.obrabex.apps.rabbit;

class Play4RightFlashThread extends Thread {

	final Play4Activity activity;
	
    Play4RightFlashThread(Play4Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void run() {
        try {
            sleep(300);
            activity.handler.sendEmptyMessage(-3);
            sleep(300);
            activity.handler.sendEmptyMessage(-2);
            sleep(300);
            activity.handler.sendEmptyMessage(-3);
            sleep(300);
            activity.handler.sendEmptyMessage(-2);
            sleep(300);
            
            activity.handler.sendEmptyMessage(-5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
