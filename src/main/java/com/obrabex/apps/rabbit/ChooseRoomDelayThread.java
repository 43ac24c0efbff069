/*
 * Waits 15 seconds on its own thread and then posts -10, so ChooseRoomHandler runs its matchmaking
 * timeout check; an interrupt during the wait is only logged and skips the post.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;

class ChooseRoomDelayThread extends Thread {

	final ChooseRoomActivity activity;
	
	ChooseRoomDelayThread(ChooseRoomActivity activity){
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
