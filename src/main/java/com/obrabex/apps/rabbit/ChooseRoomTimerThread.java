package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;

/**
 * Posts -10 to ChooseRoomActivity's handler after a 15-second sleep off the UI thread, triggering
 * the timeout check; an interrupt logs and posts nothing.
 */
class ChooseRoomTimerThread extends Thread {

	final ChooseRoomActivity activity;
	
	ChooseRoomTimerThread(ChooseRoomActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
		try{
			sleep(15000L);
			activity.handler.sendEmptyMessage(-10);
		}catch(InterruptedException e){
			Logger.logException(e);
		}
	}
}
