/*
 * No-button handler for the card-shortage prompt in SignDialog.performReSign; it closes that
 * prompt and leaves the sign-in dialog open.
 */
package com.obrabex.apps.rabbit.dialog;

import android.view.View;

class SignCancelListener implements View.OnClickListener {
	final SignDialog dialog;
	private final ConfirmDialog confirmDialog;
	
	SignCancelListener(SignDialog dialog, ConfirmDialog confirmDialog) {
		this.dialog = dialog;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
	}
}
