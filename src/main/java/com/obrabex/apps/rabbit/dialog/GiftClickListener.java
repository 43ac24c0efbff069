/*
 * Click listener for the claim button that only forwards to GiftDialog.requestReward.
 */
package com.obrabex.apps.rabbit.dialog;

import android.view.View;

class GiftClickListener implements View.OnClickListener{
	
	final GiftDialog dialog;
	
	GiftClickListener(GiftDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.requestReward();
		
	}

}
