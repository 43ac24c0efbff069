/*
 * On click, dismisses the ConfirmDialog it was built with and then starts ShopActivity from
 * ChooseRoomActivity with the integer extra "item1" set to 3.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.view.View;

import com.obrabex.apps.rabbit.dialog.ConfirmDialog;

class ChooseRoomShopListener implements View.OnClickListener {

	final ChooseRoomActivity activity;
	private final ConfirmDialog dialog;
	
	ChooseRoomShopListener(ChooseRoomActivity activity, ConfirmDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent();
        intent.setClass(activity, ShopActivity.class);
        intent.putExtra("item1", 3);
        activity.startActivity(intent);
	}
}
