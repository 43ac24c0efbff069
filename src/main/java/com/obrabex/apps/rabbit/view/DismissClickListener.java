/*
 * Click listener whose only effect is dismissing the confirm dialog it was built with; it starts
 * nothing and changes no game state.
 */
package com.obrabex.apps.rabbit.view;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.ConfirmDialog;

class DismissClickListener implements View.OnClickListener {
	final WalkingView view;
	private final ConfirmDialog dialog;
	
	DismissClickListener(WalkingView view, ConfirmDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	} 
}
