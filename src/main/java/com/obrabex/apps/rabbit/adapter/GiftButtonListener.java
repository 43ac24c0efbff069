package com.obrabex.apps.rabbit.adapter;

import android.view.View;

import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.data.FreeGift;

class GiftButtonListener implements View.OnClickListener{
	
	final GiftAdapter2 outer;
	
	public GiftButtonListener(GiftAdapter2 outer,int pos,int action,FreeGift gift){
		this.outer = outer;

		this.action=action;
		this.gift=gift;
	}

	private int action;
	FreeGift gift;
	
	@Override
	public void onClick(View v) {
		outer.loadingDialog.show();
		
		if(action==1){
			ShareManager.sendGift(outer.context, new GiftRequestCallback(outer,1,gift));
		}else if(action==2){
			ShareManager.requestGift(outer.context, new GiftRequestCallback(outer,2,gift));
		}

	}

}
