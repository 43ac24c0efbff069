/*
 * Click handler for the PayDialog back button that dismisses the dialog and so triggers the shop
 * refresh.
 */
package com.obrabex.apps.rabbit.dialog;

import android.view.View;

class PayDialogCloseListener implements View.OnClickListener {

	final PayDialog owner;

	PayDialogCloseListener(final PayDialog payDialog) {
		owner = payDialog;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
