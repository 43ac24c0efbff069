/*
 * Fetches the player's messages on a background thread and tells the owning MessageDialog's
 * handler how the fetch went: -1 before the request, then -2 once handleResponse has parsed the
 * reply, or -3 if there was no reply or parsing threw a JSONException.
 */
package com.obrabex.apps.rabbit.dialog;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

class FetchMessageTask extends Thread {
	final MessageDialog owner;

	FetchMessageTask(MessageDialog dialog) {
		owner = dialog;
	}

	public void run() {
		owner.handler.sendEmptyMessage(-1);
		List params = new ArrayList(2);
		params.add(new BasicNameValuePair("func", "get"));
		params.add(new BasicNameValuePair("p_auth", GamePrefs.pAuth));
		params.add(new BasicNameValuePair("g_auth", GamePrefs.gAuth));
		params.add(new BasicNameValuePair("packageCount", GamePrefs.packageCount));
		String result = AppUtils.httpPost(
				"https://rabbit-app.example/common/message.ngi",
				params);

		// A null result from httpPost is treated as a failed request and goes straight to the
		// failure code.
		if (result == null) {
			owner.handler.sendEmptyMessage(-3);
		} else {
			try {
				owner.handleResponse(result);
				// Success is signalled only after handleResponse returns, so the handler sees
				// state already updated.
				owner.handler.sendEmptyMessage(-2);
			} catch (JSONException e) {
				Logger.logException(e);
				owner.handler.sendEmptyMessage(-3);
			}
		}
	}
}
