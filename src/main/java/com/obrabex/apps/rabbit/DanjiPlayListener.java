/*
 * Plays click sound 2, then starts single-player play from DanjiActivity. When the saved level
 * reads 5, it shows a StageResultDialog with retry and login buttons instead; any other level
 * opens Play4Activity with isDanji set to true.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.view.View;

import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.dialog.StageResultDialog;

/**
 * 玩单机
 *
 */
class DanjiPlayListener implements View.OnClickListener {
	
	final DanjiActivity activity;
	
	DanjiPlayListener(DanjiActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.playSound(activity, 2);
		if(GamePrefs.readLevel(activity) == 5){
			StageResultDialog dialog = new StageResultDialog(activity, 2);
			// Both listeners receive this listener and the dialog, and they reach DanjiActivity
			// through this listener's activity field.
			dialog.setButtonListeners(new DanjiRetryListener(this, dialog), new DanjiLoginListener(this, dialog));
			dialog.show();
		}else{
			Intent intent = new Intent();
			intent.setClass(activity, Play4Activity.class);
			intent.putExtra("isDanji", true);
            activity.startActivity(intent);
		}
	}
}
