/*
 * Processes messages on the looper this handler was created on, finishing ChoosePackageActivity
 * when code -2 arrives and ignoring every other code.
 */
package com.obrabex.apps.rabbit;

import android.os.Handler;
import android.os.Message;

class ChoosePackageHandler extends Handler {

	final ChoosePackageActivity activity;
	
	ChoosePackageHandler(ChoosePackageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case -2:
			activity.finish();
			break;
		}
	}
}
