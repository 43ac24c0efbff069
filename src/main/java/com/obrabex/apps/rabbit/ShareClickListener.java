/*
 * Closes the SurpassDialog, then shares a webpage from RankActivity using the activity's random
 * share text. useFixedId picks the share id: either the fixed "id_RankActivity" or "id" followed
 * by the current millisecond count, which gives a different id on most clicks.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.command.WeChatShare;
import com.obrabex.apps.rabbit.dialog.SurpassDialog;

class ShareClickListener implements View.OnClickListener{

	final RankActivity activity;
	private final SurpassDialog dialog;
	private final boolean useFixedId;
	
	ShareClickListener(RankActivity activity, SurpassDialog dialog, boolean useFixedId){
		this.activity = activity;
		this.dialog = dialog;
		this.useFixedId = useFixedId;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String shareId = useFixedId ? "id_RankActivity" : ("id" + System.currentTimeMillis());
		WeChatShare.shareWebpageAlt(activity, "http://app.example", shareId, true, activity.randomShareText());
	}
}
