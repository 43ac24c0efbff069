/*
 * Turns a tap on a friend row into navigation chosen by friend.state. States 0 and 4 need a
 * positive count at index 7 of GameState.inventoryCounts, else they show a toast and return; they
 * then start Play3Activity or ChoosePackageActivity for result with request code 0, passing the
 * friend's uid, icon, name and state. States 1 and 2 pass the friend to showDetail on the host
 * screen; other states only play the sound.
 */
package com.obrabex.apps.rabbit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obrabex.apps.rabbit.ChooseFriendActivity;
import com.obrabex.apps.rabbit.ChoosePackageActivity;
import com.obrabex.apps.rabbit.Play3Activity;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.Friend;

/**
 * Click handler for a friend row. friend.state picks the action. The context must be an
 * Activity for the casts below, and a ChooseFriendActivity for states 1 and 2.
 */
class ChooseItemClickListener implements View.OnClickListener{
	final FriendAdapter adapter;
	Friend friend;
	
	public ChooseItemClickListener(FriendAdapter adapter,Friend friend){
		this.adapter = adapter;
		this.friend = friend;
	}
	
	@Override
	public void onClick(View v) {
		SoundPlayer.playSound(adapter.context,2);
		// Filled only for states 0 and 4; for other states it is left unused.
		Intent intent = new Intent();
		switch(friend.state){
		case 4:
			// Using <= 0 also stops on a negative count; the same check is repeated for state 0.
			if(GameState.inventoryCounts[7]<=0){
				AppUtils.showToast(adapter.context, "您的精力不足");
				return ;
			}
			
			intent.setClass(adapter.context, ChoosePackageActivity.class);
			// Only state 4 sends the isfast extra, set to false.
			intent.putExtra("isfast", false);
			intent.putExtra("uid",  friend.uid);
			intent.putExtra("icon", friend.icon);
			intent.putExtra("name", friend.name);
			intent.putExtra("state",friend.state );
			((Activity)adapter.context).startActivityForResult(intent,0);
			break;
		case 0:
			if(GameState.inventoryCounts[7]<=0){
				AppUtils.showToast(adapter.context, "您的精力不足");
				return ;
			}
			
			intent.setClass(adapter.context, Play3Activity.class);
			intent.putExtra("uid",  friend.uid);
			intent.putExtra("icon", friend.icon);
			intent.putExtra("name", friend.name);
			intent.putExtra("state",friend.state );
			((Activity)adapter.context).startActivityForResult(intent,0);
			break;
			
		case 1:
			((ChooseFriendActivity)adapter.context).showDetail(friend);
			break;
		case 2:
			((ChooseFriendActivity)adapter.context).showDetail(friend);
			break;
		}
	}
}
