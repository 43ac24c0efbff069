/*
 * Handles the buy button on a paid package row: plays sound 2, then passes the row's PurchaseItem
 * to purchase on the host activity, so the adapter's context must be a ChoosePackageActivity.
 */
package com.obrabex.apps.rabbit.adapter;

import android.view.View;

import com.obrabex.apps.rabbit.ChoosePackageActivity;
import com.obrabex.apps.rabbit.data2.PurchaseItem;
import com.obrabex.apps.rabbit.command.SoundPlayer;

class PackageItemClickListener implements View.OnClickListener{
	final PackageAdapter adapter;
	private final PurchaseItem item;
	
	PackageItemClickListener(PackageAdapter adapter, PurchaseItem item){
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.playSound(adapter.context,2);
		((ChoosePackageActivity)adapter.context).purchase(this.item);
	}
}
