/*
 * Click handler that only dismisses the DetailDialog it was built with; DetailDialog attaches it
 * to its back button.
 */
package com.obrabex.apps.rabbit.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final DetailDialog dialog;
	
	DismissClickListener(DetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
