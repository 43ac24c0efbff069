package com.obrabex.apps.rabbit.actions;

import android.view.View;

/**
 * Closes only dialog2; the purchase dialog in state.dialog stays open.
 */
class CloseClickListener implements android.view.View.OnClickListener {

	final ExchangeClickListener state;

	CloseClickListener(ExchangeClickListener outer) {
		this.state = outer;
	}

	@Override
	public void onClick(View v) {
		state.dialog2.dismiss();
	}
}
