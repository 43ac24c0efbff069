/*
 * Starts a share flow for one free gift when its button is tapped. It shows the adapter's loading
 * dialog, then passes the adapter, the action code and the gift to ShareManager through a
 * GiftRequestCallback. Action 1 sends the gift and action 2 requests it.
 */
package com.obrabex.apps.rabbit.adapter;

import android.view.View;

import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.data.FreeGift;

class GiftButtonListener implements View.OnClickListener{
	
	final FreeGiftAdapter adapter;
	
	public GiftButtonListener(FreeGiftAdapter adapter,int pos,int action,FreeGift gift){
		this.adapter = adapter;

		this.action=action;
		this.gift=gift;
	}

	private int action;
	FreeGift gift;
	
	@Override
	public void onClick(View v) {
		adapter.loadingDialog.show();
		
		if(action==1){
			ShareManager.sendGift(adapter.context, new GiftRequestCallback(adapter,1,gift));
		}else if(action==2){
			ShareManager.requestGift(adapter.context, new GiftRequestCallback(adapter,2,gift));
		}

	}

}
