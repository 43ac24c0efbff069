/*
 * Click handler tied to one DanjiActivity, fixed at construction; that activity supplies the sound
 * context and is the one closed.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.command.SoundPlayer;

class DanjiBackListener implements View.OnClickListener{

	final DanjiActivity activity;
	
	DanjiBackListener(DanjiActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Plays sound 2, then finishes this activity.
		SoundPlayer.playSound(activity, 2);
		activity.finish();
	}
}
