package com.obrabex.apps.rabbit.actions;

import android.view.View;

import com.obrabex.apps.rabbit.ShopActivity;

/**
 * Same as CoinShopRedirectListener: closes confirmDialog and opens tab 3. It needs a ShopActivity
 * context.
 */
class ChipShopRedirectListener implements android.view.View.OnClickListener {

	final ExchangeClickListener state;

	ChipShopRedirectListener(ExchangeClickListener outer) {
		this.state = outer;
	}

	@Override
	public void onClick(View view) {
		state.confirmDialog.dismiss();
		((ShopActivity) state.context).selectTab(3);
	}
}
