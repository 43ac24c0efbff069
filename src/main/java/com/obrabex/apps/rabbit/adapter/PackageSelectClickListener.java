/*
 * Toggles which owned package is featured. Choosing an unfeatured item clears featured on every
 * item in the adapter's list and then sets it on this one, leaving it the only featured item;
 * tapping the featured item unsets it. The adapter is then told its data changed so every row's
 * check is redrawn.
 */
package com.obrabex.apps.rabbit.adapter;

import android.view.View;

import com.obrabex.apps.rabbit.data2.PurchaseItem;
import com.obrabex.apps.rabbit.command.SoundPlayer;

import java.util.Iterator;

class PackageSelectClickListener implements View.OnClickListener{
	final PackageAdapter adapter;
	PurchaseItem item;
	
	public PackageSelectClickListener(PackageAdapter adapter,PurchaseItem item){
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.playSound(adapter.context,2);
		if(!item.featured){
			Iterator iter = adapter.items.iterator();
			while(iter.hasNext()){
				PurchaseItem value = (PurchaseItem)iter.next();
				if(value.featured){
					value.featured = false;
				}
			}
			
			item.featured = true;
		}else{
			item.featured = false;
		}
		adapter.notifyDataSetChanged();
	}
}
