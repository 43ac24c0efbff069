/*
 * Acts on a StageResultDialog button click through the activity held by the given
 * DanjiPlayListener, read at click time rather than stored here.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.StageResultDialog;

class DanjiLoginListener implements View.OnClickListener{
	
	final DanjiPlayListener listener;
	private final StageResultDialog dialog;
	
	DanjiLoginListener(DanjiPlayListener listener, StageResultDialog dialog){
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog, records the "login_click_num" event, then finishes the activity.
		dialog.dismiss();
		com.tencent.stat.h.a(listener.activity, "login_click_num");
		// The dialog is dismissed before finish so it is not left attached to the closing
		// activity.
		listener.activity.finish();
	}
}
