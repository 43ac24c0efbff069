/*
 * Clears saved progress through GamePrefs, calls DanjiActivity's onResume directly after the
 * reset, and then closes the StageResultDialog that DanjiPlayListener showed.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.dialog.StageResultDialog;

class DanjiRetryListener implements View.OnClickListener{
	
	final DanjiPlayListener listener;
	private final StageResultDialog dialog;
	
	DanjiRetryListener(DanjiPlayListener listener, StageResultDialog dialog){
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		GamePrefs.resetProgress(listener.activity);
		listener.activity.onResume();
		dialog.dismiss();
	}
}
