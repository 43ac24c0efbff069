package com.obrabex.apps.rabbit.actions;

import android.view.View;

import com.obrabex.apps.rabbit.ShopActivity;

/**
 * Closes confirmDialog and opens tab 4. state.context must be a ShopActivity.
 */
class MoneyShopRedirectListener implements android.view.View.OnClickListener {

	final ExchangeClickListener state;

	MoneyShopRedirectListener(ExchangeClickListener outer) {
		this.state = outer;
	}

	@Override
	public void onClick(View v) {
		state.confirmDialog.dismiss();
		((ShopActivity) state.context).selectTab(4);
	}
}
