/*
 * Handles the server reply to a make-up sign-in started by SignDialog.performReSign, writing into
 * that dialog's shared sign-in status and the global inventory.
 */
package com.obrabex.apps.rabbit.dialog;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.RequestListener;
import com.obrabex.apps.rabbit.data.GameState;

import org.json.JSONArray;

class ReSignCallback implements RequestListener {
	final SignDialog dialog;
	private final int position;
	
	ReSignCallback(SignDialog dialog, int position) {
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onStatus(int status) {
		// Any status reaching here is treated as a failure. The status value is not read and no
		// state changes.
		AppUtils.showToast(dialog.context, "补签卡使用失败！");
		dialog.loadingDialog.dismiss();
	}

	@Override
	public void onResults(JSONArray results) {
		// position is the 0-based index that was sent to the server as position + 1. Setting it to
		// 1 shows that day as signed, and reSignCount grows toward totalReSignNum, the limit
		// performReSign checks.
		dialog.signData.dayStates[position] = 1;
		dialog.signData.signedDays++;
		dialog.signData.reSignCount++;
		dialog.gridAdapter.notifyDataSetChanged();
		
		// One card is spent from slot 9 and 10 are added to slot 8; updateSignState then redraws
		// the card label from slot 9.
		GameState.inventoryCounts[9] --;
		GameState.inventoryCounts[8] += 10;
		AppUtils.showToast(dialog.context, "补签成功,获得10个冷钻");
		dialog.loadingDialog.dismiss();
		dialog.updateSignState();
	}
}
