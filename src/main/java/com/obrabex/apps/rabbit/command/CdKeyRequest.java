package com.obrabex.apps.rabbit.command;

import com.obrabex.apps.rabbit.actions.StringCallback;
import com.obrabex.apps.rabbit.data2.GamePrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Redeems a CD key. The reply body reaches cb.onSuccess on the calling (UI) thread, a network
 * failure cb.onFailure.
 */
public class CdKeyRequest {

	public static void submitCdKey(String cdKey, StringCallback cb) {
		List params = new ArrayList(4);
		params.add(new BasicNameValuePair("cdkey", cdKey));
		params.add(new BasicNameValuePair("p_auth", GamePrefs.pAuth));
		params.add(new BasicNameValuePair("g_auth", GamePrefs.gAuth));
		params.add(new BasicNameValuePair("packageCount", GamePrefs.packageCount));

		new ConsumeThread(params, new ResultHandler(cb)).start();
	}
}
