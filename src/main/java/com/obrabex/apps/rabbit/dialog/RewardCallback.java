/*
 * Receives the server reply to the daily win reward claim started by WinDialog. Either path first
 * closes the wait dialog. A status callback shows a failure toast and leaves the claim state
 * unchanged. A results callback marks the reward as claimed, applies the first result through
 * WinDialog.applyReward, and disables the reward button.
 */
package com.obrabex.apps.rabbit.dialog;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;

class RewardCallback implements RequestListener {
	final WinDialog owner;
	private final WaitDialog progressDialog;

	RewardCallback(final WinDialog winDialog,
			final WaitDialog progressDialog) {
		owner = winDialog;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStatus(final int statusCode) {
		progressDialog.dismiss();
		AppUtils.showToast(owner.context, "奖励领取失败");
	}

	@Override
	public void onResults(final JSONArray secResults) {
		progressDialog.dismiss();
		// The flag is set before parsing, so even if applyReward throws, the reward counts as
		// claimed and the button below is still disabled.
		GameResources.dailyWinReward.rewarded = true;
		try {
			// Only the first element of the result array is used, and it is expected to be the
			// reward command's result.
			owner.applyReward(secResults.getJSONObject(0));
		} catch (JSONException e) {
			Logger.logException(e);
		}
		owner.rewardButton.setImageResource(R.drawable.btn_reward_2);
		owner.rewardButton.setClickable(false);

	}
}
