/*
 * Builds alert dialogs that Back cannot cancel, because create forces setCancelable(false) before
 * delegating to the base builder.
 */
package com.obrabex.apps.rabbit.command;

import android.app.AlertDialog;
import android.content.Context;

class NonCancelableBuilder extends AlertDialog.Builder {

	NonCancelableBuilder(Context context) {
		super(context);
	}
	@Override
	public AlertDialog create(){
		setCancelable(false);
		return super.create();
	}

}
