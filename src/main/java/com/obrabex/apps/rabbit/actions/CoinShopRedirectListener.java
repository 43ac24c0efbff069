package com.obrabex.apps.rabbit.actions;

import android.view.View;

import com.obrabex.apps.rabbit.ShopActivity;

/**
 * Closes confirmDialog and opens tab 3. state.context must be a ShopActivity.
 */
class CoinShopRedirectListener implements android.view.View.OnClickListener {

	final ExchangeClickListener state;

	CoinShopRedirectListener(ExchangeClickListener outer) {
		this.state = outer;
	}

	@Override
	public void onClick(View v) {
		state.confirmDialog.dismiss();
		((ShopActivity) state.context).selectTab(3);
	}
}
