package com.obrabex.apps.rabbit.adapter;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.RequestListener;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

import org.json.JSONArray;

/**
 * Server callback for a sign-in reward claim.
 */
class SignRewardCallback implements RequestListener{
	final SignRewardClickListener owner;
	private final WaitDialog dialog;

	SignRewardCallback(SignRewardClickListener owner, WaitDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onStatus(int status) {
		// Any status callback is reported as a failure.
		AppUtils.showToast(owner.adapter.context, "领取奖励失败！");
		this.dialog.dismiss();
	}

	@Override
	public void onResults(JSONArray results) {
		// receiveDay becomes the day of the reward claimed, as on the server, so every reward up to
		// it shows as taken. The adapter is then refreshed so the claim buttons are rebound.
		GameResources.signInStatus.receiveDay = owner.reward.day;
		owner.adapter.notifyDataSetChanged();
		AppUtils.showToast(owner.adapter.context, "领取奖励成功！");
		GameState.openGift(owner.reward.rewards);
		dialog.dismiss();
	}
}
