/*
 * On click, calls ShareManager.requestGift with RankActivity and null as the second argument.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.command.ShareManager;

class RankInviteClickListener implements View.OnClickListener{

	final RankActivity activity;
	
	RankInviteClickListener(RankActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ShareManager.requestGift(activity, null);
	}
}
