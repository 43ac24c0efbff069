package com.obrabex.apps.rabbit.command;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obrabex.apps.rabbit.R;

/**
 * Buttons of the PvP result dialog. Play2Activity was started for result by ChooseRoomActivity,
 * which stays in the room list on result 1 and rejoins the same room on result 2.
 */
class WinClickListener implements View.OnClickListener {

	private final Context context;
	private final Dialog dialog;
	private final int win;
	private final WinState state;

	WinClickListener(Context context, Dialog dialog, int win, WinState state) {
		this.context = context;
		this.dialog = dialog;
		this.win = win;
		this.state = state;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IB_dialogWinClose:
			dialog.dismiss();
			((Activity) context).setResult(1);
			((Activity) context).finish();
			break;
		case R.id.IB_dialogWin1:
			dialog.dismiss();
			((Activity) context).setResult(2);
			((Activity) context).finish();
			break;
		// A win brags (btn_xuanyao1); a loss or a draw asks friends for help (btn_friend_help).
		// The dialog stays open.
		case R.id.IB_dialogWin2:
			if (win == 1) {
				ShareManager.shareBrag(context, null);
			} else {
				ShareManager.shareJobHunt(context, null);
			}
			break;
		}
	}
}
