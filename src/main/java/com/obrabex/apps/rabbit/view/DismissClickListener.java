package com.obrabex.apps.rabbit.view;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.ConfirmDialog;

/**
 * Closes the dialog it was built with and does nothing else.
 */
class DismissClickListener implements View.OnClickListener {
	final WalkingView view;
	private final ConfirmDialog dialog;
	
	DismissClickListener(WalkingView view1, ConfirmDialog dialog1) {
		view = view1;
		dialog = dialog1;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	} 
}
