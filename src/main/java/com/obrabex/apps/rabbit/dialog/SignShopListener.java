/*
 * Yes-button handler for the card-shortage prompt. It closes the prompt and starts ShopActivity
 * from the sign dialog's context with no extras, leaving the sign dialog open underneath.
 */
package com.obrabex.apps.rabbit.dialog;

import android.content.Intent;
import android.view.View;

import com.obrabex.apps.rabbit.ShopActivity;

class SignShopListener implements View.OnClickListener {
	final SignDialog dialog;
	private final ConfirmDialog confirmDialog;
	
	SignShopListener(SignDialog dialog, ConfirmDialog confirmDialog) {
		this.dialog = dialog;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(dialog.context, ShopActivity.class);
		dialog.context.startActivity(intent);
	}
}
