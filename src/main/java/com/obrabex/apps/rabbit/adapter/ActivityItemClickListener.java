/*
 * Handles the image button on a banner row: plays sound 2 with the adapter's context, then
 * constructs a RewardAction for the bound ActCenterItem, as ActivityButtonClickListener does.
 */
package com.obrabex.apps.rabbit.adapter;

import android.view.View;

import com.obrabex.apps.rabbit.actions.RewardAction;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.ActCenterItem;

class ActivityItemClickListener implements View.OnClickListener{
	final ActivityCenterAdapter adapter;
	private final ActCenterItem item;
	
	ActivityItemClickListener(ActivityCenterAdapter adapter, ActCenterItem item){
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.playSound(adapter.context,2);
		new RewardAction(adapter.context, this.item);
	}
}
