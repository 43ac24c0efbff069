/*
 * Handles the buttons of a ChooseFriendActivity dialog by dismissing it first on every click. The
 * positive button then reloads everything, the neutral button finishes the activity, and any other
 * button only dismisses.
 */
package com.obrabex.apps.rabbit;

import android.content.DialogInterface;

class ChooseFriendDialogClickListener implements DialogInterface.OnClickListener {

	final ChooseFriendActivity activity;
	
	ChooseFriendDialogClickListener(ChooseFriendActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch(which){
		case DialogInterface.BUTTON_POSITIVE:
			activity.reloadAll();
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			activity.finish();
			break;
		}
	}
}
