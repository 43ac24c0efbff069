/*
 * On a click in the stage result dialog, closes it and opens LoginActivity from the activity held
 * by the Play4MessageHandler.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.view.View;

import com.obrabex.apps.rabbit.dialog.StageResultDialog;

class Play4LoginListener implements View.OnClickListener{

	final Play4MessageHandler messageHandler;
	private final StageResultDialog dialog;
	
	Play4LoginListener(Play4MessageHandler messageHandler, StageResultDialog dialog) {
		this.messageHandler = messageHandler;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
        com.tencent.stat.h.a(this.messageHandler.activity, "login_click_num");
        Intent intent = new Intent();
        // With CLEAR_TOP, if LoginActivity is already in the task, the activities above it, this
        // one included, are closed rather than a copy stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this.messageHandler.activity, LoginActivity.class);
        this.messageHandler.activity.startActivity(intent);
	}

}
