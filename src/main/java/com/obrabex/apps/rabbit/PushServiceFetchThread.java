/*
 * Fetches push messages in the background: it posts the service's source, version, both auth
 * tokens and package count as form fields to the push server, hands the response's data object to
 * parseMessages and then posts msgFetched.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class PushServiceFetchThread extends Thread {

	final PushService service;

	PushServiceFetchThread(PushService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		List<NameValuePair> argList = new ArrayList<NameValuePair>(2);
		argList.add(new BasicNameValuePair("src", service.source));
		argList.add(new BasicNameValuePair("ver", service.version));
		argList.add(new BasicNameValuePair("p_auth", service.primaryAuth));
		argList.add(new BasicNameValuePair("g_auth", service.guestAuth));
		argList.add(new BasicNameValuePair("packageCount", service.packageCount));
		String data = AppUtils.httpPost("https://push-server.example/common/mobile_push_system.ngi", argList);
		// A null response or a JSON error posts nothing, so the handler never reaches its notify
		// step for this round.
		if (data != null) {
			try {
				JSONObject content = new JSONObject(data);
				JSONObject dataObj = content.getJSONObject("data");
				service.parseMessages(dataObj);
				service.handler.sendEmptyMessage(PushService.msgFetched);
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
	}
}
