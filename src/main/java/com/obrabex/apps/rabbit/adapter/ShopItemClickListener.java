/*
 * Click handler for one shop row: it records the row's ExchangeItem as the adapter's selectedItem,
 * then asks a new PayManager to prepare payment for that item with the adapter's context and
 * listener.
 */
package com.obrabex.apps.rabbit.adapter;

import android.view.View;

import com.obrabex.apps.rabbit.command.PayManager;
import com.obrabex.apps.rabbit.data.ExchangeItem;

class ShopItemClickListener implements View.OnClickListener{
	final ShopAdapter adapter;
	private final ExchangeItem item;
	
	ShopItemClickListener(ShopAdapter adapter, ExchangeItem item){
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedItem = item;
        new PayManager().preparePay(adapter.context, adapter.listener, item);
	}

}
