package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;

/**
 * After sleeping 15 seconds on a separate thread, posts -10 so ChooseRoomHandler checks whether
 * matching has timed out; an interrupted sleep is only logged.
 */
class ChooseRoomWatchdogThread extends Thread {

	final ChooseRoomActivity activity;
	
	ChooseRoomWatchdogThread(ChooseRoomActivity activity){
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
