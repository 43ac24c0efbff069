/*
 * Click listener that only dismisses the ActivityCenterDialog it was built with, and does nothing
 * else.
 */
package com.obrabex.apps.rabbit.dialog;

import android.view.View;

class ActivityCenterDismissListener implements View.OnClickListener {
	
final ActivityCenterDialog dialog;
	
	ActivityCenterDismissListener(ActivityCenterDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		
	}

}
