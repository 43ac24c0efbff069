/*
 * Stage result dialog button that dismisses the dialog, then queues msgLoadNext on the
 * Play4Activity handler, the same two steps as the reward dialog's next button.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.StageResultDialog;

class Play4StageNextListener implements View.OnClickListener{

	final Play4MessageHandler messageHandler;
	private final StageResultDialog dialog;
	
	Play4StageNextListener(Play4MessageHandler messageHandler, StageResultDialog dialog) {
		this.messageHandler = messageHandler;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
        this.messageHandler.activity.handler.sendEmptyMessage(Play4Activity.msgLoadNext);
	}

}
