/*
 * On click, dismisses the dialog ChoosePackageActivity currently holds and leaves the activity
 * itself open.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

class ChoosePackageHideListener implements View.OnClickListener{

	final ChoosePackageActivity activity;
	
	ChoosePackageHideListener(ChoosePackageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
