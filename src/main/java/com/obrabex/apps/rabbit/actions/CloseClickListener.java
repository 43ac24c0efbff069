/*
 * Keeps the ExchangeClickListener passed in and looks up its confirmDialog at click time, so a
 * click before the dialog exists would throw.
 */
package com.obrabex.apps.rabbit.actions;

import android.view.View;

/**
 * Closes only the balance prompt in confirmDialog.
 */
class CloseClickListener implements android.view.View.OnClickListener {

	final ExchangeClickListener state;

	CloseClickListener(ExchangeClickListener outer) {
		this.state = outer;
	}

	@Override
	public void onClick(View v) {
		state.confirmDialog.dismiss();
	}
}
