package com.obrabex.apps.rabbit.command;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.obrabex.apps.rabbit.LoadingActivity;
import com.obrabex.apps.rabbit.Play1Activity;
import com.obrabex.apps.rabbit.WalkingActivity;

/**
 * Buttons of the AlertDialogs built by Dialogs. type -1 is the about dialog, 4 and 6 the update
 * dialog (6 = forced), 0 to 3 the connection-failure dialog of LoadingActivity (0),
 * WalkingActivity (1) and Play1Activity (2 = submitting the answers, 3 = using a revive).
 */
class ButtonListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final int type;

	ButtonListener(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (type) {
		case 4:
		case 6:
			// "立即更新" downloads the new APK; "以后再说" carries on to the menu.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				Dialogs.showApkDownloadDialog(context);
			} else {
				((LoadingActivity) context).gotoMenu();
			}
			break;
		case 0:
		case 1:
		case 2:
		case 3:
			// "重试" repeats the request that failed; "取消" leaves the screen.
			if (which != DialogInterface.BUTTON_POSITIVE) {
				((Activity) context).finish();
			} else if (type == 0) {
				((LoadingActivity) context).startRequests();
			} else if (type == 1) {
				((WalkingActivity) context).showResultDialog();
			} else if (type == 2) {
				((Play1Activity) context).submitAnswers();
			} else {
				((Play1Activity) context).swapQuestion();
			}
			break;
		default:
			// The about dialog's button only closes it.
			break;
		}
	}
}
