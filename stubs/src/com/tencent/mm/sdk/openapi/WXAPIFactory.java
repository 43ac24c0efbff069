/*
 * Stand-in for the WeChat Open SDK's factory (WXAPIFactory). The handle it gives acts as if WeChat is
 * not installed: registration succeeds, the supported API level is 0, a sent request is recorded in
 * sentRequests but not handed off (false), and handleIntent delivers nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

	/** Every request passed to sendReq, oldest first. */
	public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentRequests.add(req);
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
