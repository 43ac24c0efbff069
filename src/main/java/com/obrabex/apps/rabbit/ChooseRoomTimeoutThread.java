package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;

/**
 * Sleeps 15000 ms on its own thread and then posts -10 to ChooseRoomActivity's handler for the
 * timeout check; if interrupted while asleep, it only logs.
 */
class ChooseRoomTimeoutThread extends Thread {

	final ChooseRoomActivity activity;
	
	ChooseRoomTimeoutThread(ChooseRoomActivity activity){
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
