/*
 * Receives the server reply to a preparePay request sent by PayManager. Both callbacks dismiss the
 * wait dialog first. A result array hands its first object to the same manager and then starts the
 * QQ payment. A status code either forces a fresh login when it is 5 or shows a network toast.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.obrabex.apps.rabbit.LoginActivity;
import com.obrabex.apps.rabbit.data2.GamePrefs;

import org.json.JSONArray;
import org.json.JSONException;

class PayCallback implements RequestListener{
	private final Dialog dialog;
	private final Context context;
	private final com.tencent.c.b.d qqApi;
	final PayManager manager;
	
	PayCallback(PayManager manager, Dialog dialog, Context context, com.tencent.c.b.d qqApi){
		this.manager = manager;
		this.dialog = dialog;
		this.context = context;
		this.qqApi = qqApi;
	}
	
	@Override
	public void onStatus(int code) {
		dialog.dismiss();
		// Code 5 resets game data, the share session and the stored login, then opens
		// LoginActivity with CLEAR_TOP and returns result 106. context must be an Activity here,
		// or the casts throw ClassCastException.
		if (code == 5) {
			AppUtils.showToast(context, "需要重新登录");
			GameResources.resetGame();
			ShareManager.logout(context);
			GamePrefs.clearLogin(context);
			
			Intent i = new Intent();
    		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		i.setClass(context, LoginActivity.class);
    		context.startActivity(i);
    		((Activity)context).setResult(106);
    		((Activity)context).finish();
		} else {
			AppUtils.showToast(context, "您的网络不给力哟！");
		}
	}

	@Override
	public void onResults(JSONArray jResults) {
		Logger.logInfo("\n"+jResults.toString());
		dialog.dismiss();
		// Only the first result is read. If parsing throws, launchQqPay is skipped.
		try {
			//parse the jsonarray results
			manager.parseDataUrl(jResults.getJSONObject(0));
			// proceed to the QQ payment
			manager.launchQqPay(context, qqApi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
