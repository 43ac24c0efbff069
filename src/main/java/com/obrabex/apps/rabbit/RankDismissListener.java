/*
 * Click handler for the rank screen's no-more-levels dialog that just closes it, leaving the rank
 * screen open.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.NoMoreLevelsDialog;

class RankDismissListener implements View.OnClickListener {

	final RankHandler handler;
	private final NoMoreLevelsDialog dialog;
	
	RankDismissListener(RankHandler handler, NoMoreLevelsDialog dialog) {
		super();
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
