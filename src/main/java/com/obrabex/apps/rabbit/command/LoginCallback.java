/*
 * Handles the reply to the login started by ShareManager.login. When ret is "0", it reads the
 * session fields, converts the lifetime to an absolute deadline and stores everything with
 * GamePrefs.saveLogin. It then opens LoadingActivity and finishes the current activity. Any other
 * ret only shows a retry toast and leaves the user on the same screen.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Activity;
import android.content.Intent;

import com.obrabex.apps.rabbit.LoadingActivity;
import com.obrabex.apps.rabbit.data2.GamePrefs;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends TencentCallback{
	private final Activity activity;
	LoginCallback(Activity activity){
		this.activity = activity;
	}
	@Override
	protected void onSuccess(JSONObject result) {
		try {
			Logger.logInfo("腾讯登陆返回：\n"+result.toString());
			String ret = result.getString("ret");
			// ret is compared as a string, so only the exact text "0" counts as success.
			if (!ret.equals("0")) {
				AppUtils.showToast(activity, "登录失败！请重新登录");
				return;
			}
			
			String openId = result.getString("openid");
			String accessToken = result.getString("access_token");
			String expiresIn = result.getString("expires_in");
			String payToken = result.getString("pay_token");
			String pf = result.getString("pf");
			String pfKey = result.getString("pfkey");
			
			// expires_in is a lifetime in seconds, turned here into an epoch-millisecond deadline;
			// for example, 7200 read at time 1,000,000 gives 1,000,000 + 7,200,000 = 8,200,000.
			long lExpiresTime = System.currentTimeMillis()+Long.parseLong(expiresIn)*1000;
			expiresIn = ""+lExpiresTime;
			
			//persist the access key...
			GamePrefs.saveLogin(activity, openId, accessToken, expiresIn, payToken, pf, pfKey);
			
		} catch (JSONException e) {
			// A field missing: nothing has been saved, and the activity stays open as for a failed ret.
			Logger.logException(e);
			AppUtils.showToast(activity, "登录失败！请重新登录");
			return;
		}

		// Reached only after saveLogin ran; finish closes the login screen so Back does not return
		// to it.
		Intent i = new Intent();
		i.setClass(activity, LoadingActivity.class);
		activity.startActivity(i);
		activity.finish();
	}
}
