/*
 * Closes the stage result dialog, clears saved game progress through GamePrefs and finishes the
 * play activity; the message handler attaches it only when the stored level reads 5.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.dialog.StageResultDialog;

class Play4ConfirmExitListener implements View.OnClickListener{

	final Play4MessageHandler messageHandler;
	private final StageResultDialog dialog;
	
	Play4ConfirmExitListener(Play4MessageHandler messageHandler, StageResultDialog dialog) {
		this.messageHandler = messageHandler;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		GamePrefs.resetProgress(this.messageHandler.activity);
		this.messageHandler.activity.finish();
	}

}
