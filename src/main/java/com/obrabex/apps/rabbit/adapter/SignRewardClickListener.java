/*
 * Handles a tap on a sign-in reward's claim button: if enough days are signed it sends a
 * signReward receive command to the server, otherwise it shows a toast with the needed day count.
 * A wait dialog stays up until SignRewardCallback handles the reply, and that callback reads the
 * adapter and reward fields kept here.
 */
package com.obrabex.apps.rabbit.adapter;

import android.view.View;

import com.obrabex.apps.rabbit.data2.SignReward;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

class SignRewardClickListener implements View.OnClickListener{
	final SignListAdapter adapter;
	SignReward reward;
	
	public SignRewardClickListener(SignListAdapter adapter, SignReward reward){
		this.adapter = adapter;
		this.reward = reward;
	}

	@Override
	public void onClick(View v) {
		// For example, signedDays 10 with a day 14 reward shows the toast and sends nothing.
		if(GameResources.signInStatus.signedDays < reward.day){
			AppUtils.showToast(adapter.context, "累计签到" + reward.day + "天才可领取哦");
		} else {
			requestReceive();
		}
	}
	
	private void requestReceive(){
		// The dialog is handed to the callback, which dismisses it on either reply; the catch
		// below dismisses it if the request could not be built.
		final WaitDialog dialog = new WaitDialog(adapter.context);
		dialog.show();
		ServerRequester requester = new ServerRequester(adapter.context);
		requester.setListener(new SignRewardCallback(this, dialog));
		try{
			JSONObject actData = new JSONObject();
			actData.put("day", reward.day);
			JSONObject actObject = new JSONObject();
			actObject.put("actName", "signReward");
			actObject.put("actFunc", "receive");
			actObject.put("actData", actData);
        	// Sends an act/run command whose payload names the signReward action, its receive
        	// function and the reward's day.
        	requester.addCommand("act","run",actObject);
        	requester.requestCommandList();
		} catch (JSONException e){
			Logger.logException(e);
			dialog.dismiss();
		}
	}
}
