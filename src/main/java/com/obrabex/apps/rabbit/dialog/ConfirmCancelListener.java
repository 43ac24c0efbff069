/*
 * Cancel action for the buy prompt raised by the report dialog: it only closes the confirm dialog
 * and leaves the report open.
 */
package com.obrabex.apps.rabbit.dialog;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
	
	final FinalReportDialog dialog;
	private final ConfirmDialog confirmDialog;

	ConfirmCancelListener(FinalReportDialog _dialog, ConfirmDialog _confirmDialog) {
		this.dialog = _dialog;
		this.confirmDialog = _confirmDialog;
	}

	@Override
	public void onClick(View v) {
		this.confirmDialog.dismiss();
	}

}
