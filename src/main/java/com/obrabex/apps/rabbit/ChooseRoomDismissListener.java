/*
 * Dismisses the ConfirmDialog passed at construction when the view is clicked, without changing
 * any ChooseRoomActivity state.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.ConfirmDialog;

class ChooseRoomDismissListener implements View.OnClickListener {

	final ChooseRoomActivity activity;
	private final ConfirmDialog dialog;
	
	ChooseRoomDismissListener(ChooseRoomActivity activity, ConfirmDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
