package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.view.View;

import com.obrabex.apps.rabbit.dialog.StageResultDialog;

class Play4LoginClassListener implements View.OnClickListener {

	final Play4MessageHandler messageHandler;
	private final StageResultDialog dialog;
	
	Play4LoginClassListener(Play4MessageHandler messageHandler, StageResultDialog dialog) {
		this.messageHandler = messageHandler;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
        com.tencent.stat.h.a(this.messageHandler.activity, "login_click_num");
        Intent intent = new Intent();
        intent.setClass(this.messageHandler.activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.messageHandler.activity.startActivity(intent);
	}

}
