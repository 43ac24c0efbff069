/*
 * Acknowledges the no-more-levels dialog by closing it, setting activity result code 106 and
 * finishing, so the caller can tell this exit from the result 1 of a normal save.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.NoMoreLevelsDialog;

class Play4ResultCancelListener implements View.OnClickListener{

	final Play4MessageHandler messageHandler;
	private final NoMoreLevelsDialog dialog;
	
	Play4ResultCancelListener(Play4MessageHandler messageHandler, NoMoreLevelsDialog dialog) {
		this.messageHandler = messageHandler;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		this.messageHandler.activity.setResult(106);
        this.messageHandler.activity.finish();
	}

}
