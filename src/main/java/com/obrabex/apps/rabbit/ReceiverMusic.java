/*
 * Pauses all music through MusicPlayer whenever any broadcast it receives arrives, logging the
 * action; the action does not change what it does.
 */
package com.obrabex.apps.rabbit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;

public class ReceiverMusic extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.logError("onReceive" + action);
		MusicPlayer.pauseAll();
	}

}
