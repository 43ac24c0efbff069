/*
 * Shop action for the same prompt: it closes the confirm dialog, then starts ShopActivity from the
 * report dialog's context with an int extra item1 set to 1, while the report stays open.
 */
package com.obrabex.apps.rabbit.dialog;

import android.content.Intent;
import android.view.View;

import com.obrabex.apps.rabbit.ShopActivity;

class ConfirmShopListener implements View.OnClickListener {

	final FinalReportDialog dialog;
	private final ConfirmDialog confirmDialog;

	ConfirmShopListener(FinalReportDialog _dialog, ConfirmDialog _confirmDialog) {
		this.dialog = _dialog;
		this.confirmDialog = _confirmDialog;
	}

	@Override
	public void onClick(View v) {
		this.confirmDialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(dialog.context, ShopActivity.class);
		intent.putExtra("item1", 1);
		dialog.context.startActivity(intent);
	}

}
