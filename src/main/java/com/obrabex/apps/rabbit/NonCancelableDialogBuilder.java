/*
 * Calls setCancelable(false) on every create, so any AlertDialog this builder makes cannot be
 * cancelled with the back key or a touch outside it.
 */
package com.obrabex.apps.rabbit;

import android.app.AlertDialog;
import android.content.Context;

class NonCancelableDialogBuilder extends AlertDialog.Builder {

	final ChooseFriendActivity activity;

	NonCancelableDialogBuilder(ChooseFriendActivity activity, Context context) {
        super(context);
		this.activity = activity;
    }
	
	@Override
    public AlertDialog create(){
        this.setCancelable(false);
        return super.create();
    }
}
