/*
 * Dismisses the SurpassDialog given at construction when the view is clicked, leaving RankActivity
 * open.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.SurpassDialog;

class DismissDialogListener implements View.OnClickListener{

	final RankActivity activity;
	private final SurpassDialog dialog;
	
	DismissDialogListener(RankActivity activity, SurpassDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
