/*
 * Drives a waiting dialog from handler messages. A message of 0 shows it, and -1 dismisses it if
 * it is showing. A message of 1 adds two to inventory slot 7 before falling through to the same
 * dismissal.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.data.GameState;

class ChallengeProgressHandler extends Handler {
	private final Dialog dialog;
	ChallengeProgressHandler(Dialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			// grant the reward, then fall through to dismiss
			GameState.inventoryCounts[7] += 2;
		case -1:
			if(dialog.isShowing())
				dialog.dismiss();
			break;
		case 0:
			dialog.show();
			break;
		}			
	}
}
