/*
 * Dismisses whichever dialog ChoosePackageActivity holds at click time; the field is read then,
 * not at construction.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

class ChoosePackageDismissListener implements View.OnClickListener{

	final ChoosePackageActivity activity;
	
	ChoosePackageDismissListener(ChoosePackageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
