/*
 * Does what the reward dialog's next button does, then opens a ShareDialog on the Play4Activity
 * with a fixed message.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.DefeatRewardDialog;
import com.obrabex.apps.rabbit.dialog.ShareDialog;

class Play4RewardShowListener implements View.OnClickListener{

	final Play4MessageHandler messageHandler;
	private final DefeatRewardDialog dialog;
	
	Play4RewardShowListener(Play4MessageHandler messageHandler, DefeatRewardDialog dialog) {
		this.messageHandler = messageHandler;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// msgLoadNext is only queued, so the share dialog below is shown before the handler
		// processes it.
		this.messageHandler.activity.handler.sendEmptyMessage(Play4Activity.msgLoadNext);
        new ShareDialog(this.messageHandler.activity,
                "\u5355\u6311\u65e0\u654c\uff0c\u6211\u79f0\u7b2c\u4e8c\uff0c\u6ca1\u4eba\u6562\u79f0\u7b2c\u4e00~ \u9ad8\u624b\u5c31\u662f\u5bc2\u5bde\u5440\uff01\uff01\uff01")
                .show();
	}

}
