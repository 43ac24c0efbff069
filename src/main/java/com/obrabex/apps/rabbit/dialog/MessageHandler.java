package com.obrabex.apps.rabbit.dialog;

import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.command.AppUtils;

/**
 * Messages of the MessageDialog tasks: -1 fetch started, -2 fetched, -3 fetch (or answering the
 * requests) failed, -4 gifts received (obj is the text), -5 requests answered.
 */
class MessageHandler extends Handler {

	final MessageDialog dialog;

	MessageHandler(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			dialog.loadingDialog.show();
			break;
		case -2:
			dialog.loadingDialog.dismiss();
			dialog.refreshList();
			break;
		case -3:
			dialog.loadingDialog.dismiss();
			AppUtils.showToast(dialog.context, "网络不给力，请检查您的网络");
			break;
		case -4:
			dialog.loadingDialog.dismiss();
			AppUtils.showToast(dialog.context, (String) msg.obj);
			dialog.refreshList();
			break;
		case -5:
			dialog.loadingDialog.dismiss();
			AppUtils.showToast(dialog.context, "全部赠送成功");
			dialog.refreshList();
			break;
		}
	}
}
