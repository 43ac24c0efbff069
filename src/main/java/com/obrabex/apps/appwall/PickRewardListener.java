/*
 * Click handler that asks the detail screen to claim the reward for the task held in the static
 * detail.
 */
package com.obrabex.apps.appwall;

import android.view.View;

class PickRewardListener implements View.OnClickListener {
	final VCWDetailActivity activity;

	PickRewardListener(VCWDetailActivity appActivity) {
		activity = appActivity;
	}

	@Override
	public void onClick(View v) {
		activity.pickReward(VCWDetailActivity.detail.taskId);
	}
}
