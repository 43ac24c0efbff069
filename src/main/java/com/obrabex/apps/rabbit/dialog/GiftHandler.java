/*
 * Applies the outcome of a gift claim. Success grants the selected bundle and disables the claim
 * button, failure only reports the error, and both close the wait dialog and the gift dialog.
 */
package com.obrabex.apps.rabbit.dialog;

import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;

class GiftHandler extends Handler{
	
	final GiftDialog dialog;
	
	GiftHandler(GiftDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
			
		case 1:
			dialog.waitDialog.dismiss();
			AppUtils.showToast(dialog.context,"领取奖励成功！");
			// rewardIndex is 1-based; for example, index 3 grants the third ItemBundle of the
			// list.
			GameState.openGift((ItemBundle)dialog.rewardList.get(dialog.rewardIndex - 1));
			dialog.dismiss();
			// Clearing the flag makes any later GiftDialog show the button without a listener.
			GamePrefs.loadingRewardReady = false;
			dialog.rewardButton.setImageResource(R.drawable.btn_reward_2);
			dialog.rewardButton.setClickable(false);
			break;
			
		case -1 :
			dialog.waitDialog.dismiss();
			dialog.dismiss();
			AppUtils.showToast(dialog.context,"领取奖励失败！");
			break;
		}

	}
}
