/*
 * Dismisses ChoosePackageActivity's dialog on click, reading the activity's dialog field when the
 * click happens.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

class ChoosePackageCloseListener implements View.OnClickListener{

	final ChoosePackageActivity activity;
	
	ChoosePackageCloseListener(ChoosePackageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
