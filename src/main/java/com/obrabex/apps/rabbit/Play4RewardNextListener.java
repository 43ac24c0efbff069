/*
 * Closes the defeat reward dialog and queues msgLoadNext on the Play4Activity handler, reached
 * through the message handler, so that message runs after this click returns.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.DefeatRewardDialog;

class Play4RewardNextListener implements View.OnClickListener {

	final Play4MessageHandler messageHandler;
	private final DefeatRewardDialog dialog;
	
	Play4RewardNextListener(Play4MessageHandler messageHandler, DefeatRewardDialog dialog) {
		this.messageHandler = messageHandler;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
        this.messageHandler.activity.handler.sendEmptyMessage(Play4Activity.msgLoadNext);
	}

}
