/*
 * Click handler for the LoadingDialog escape prompt; confirming calls forceQuit on the context,
 * which must therefore be a Play2Activity.
 */
package com.obrabex.apps.rabbit.dialog;

import android.content.Context;
import android.view.View;

import com.obrabex.apps.rabbit.Play2Activity;

/**
 * The owner field is kept but onClick acts only on the context.
 */
class PlayExitListener implements View.OnClickListener {
	final LoadingDialog owner;
	private final Context context;

	PlayExitListener(final LoadingDialog loadingDialog, final Context context) {
		owner = loadingDialog;
		this.context = context;
	}

	@Override
	public void onClick(final View view) {
		((Play2Activity) this.context).forceQuit();
	}
}
