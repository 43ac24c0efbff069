/*
 * Handles the server reply to SignDialog.performSign for today's sign-in, updating the dialog's
 * shared sign-in status, the inventory and the sign button.
 */
package com.obrabex.apps.rabbit.dialog;

import com.tencent.stat.h;
import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.RequestListener;
import com.obrabex.apps.rabbit.data.GameState;

import org.json.JSONArray;

class SignCallback implements RequestListener {
	final SignDialog dialog;
	
	SignCallback(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onStatus(int status) {
		// Any status is treated as a failure; only the loading dialog is closed, and the sign-in
		// state is left untouched.
		AppUtils.showToast(dialog.context, "签到失败！");
		dialog.loadingDialog.dismiss();
	}

	@Override
	public void onResults(JSONArray results) {
		h.a(dialog.context, "sign_click");
		
		// today is 1-based, so day 1 is index 0. State 1 marks the day signed, and the grid is
		// told to redraw from the same shared object.
		dialog.signData.dayStates[dialog.signData.today - 1] = 1;
		dialog.signData.signedDays++;
		dialog.gridAdapter.notifyDataSetChanged();
		
		AppUtils.showToast(dialog.context, "签到成功，获得10个冷钻");
		// Adds the 10-unit reward to slot 8 locally. The sign button is then made unclickable, so
		// it takes no further taps after a successful sign.
		GameState.inventoryCounts[8] += 10;
		dialog.loadingDialog.dismiss();
		
		dialog.signButton.setImageResource(R.drawable.btn_sign_2);
		dialog.signButton.setClickable(false);
		dialog.updateSignState();
	}
}
