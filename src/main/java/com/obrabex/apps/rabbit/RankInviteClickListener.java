package com.obrabex.apps.rabbit;

import android.content.Context;
import android.view.View;

import com.tencent.tauth.IUiListener;
import com.obrabex.apps.rabbit.command.ShareManager;

class RankInviteClickListener implements View.OnClickListener{

	final RankActivity activity;
	
	RankInviteClickListener(RankActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// No listener is passed, so nothing in this class reacts to the outcome.
		ShareManager.requestGift((Context) activity, (IUiListener) null);
	}
}
