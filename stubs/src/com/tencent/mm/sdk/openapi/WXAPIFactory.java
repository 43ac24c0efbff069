/*
 * Stand-in for the WeChat Open SDK's factory (WXAPIFactory). The handle it gives acts as an installed
 * WeChat where the user completes each share: registration succeeds, the supported API level allows
 * the timeline, and a sent request (recorded in sentRequests) is answered as WeChat answers, by
 * starting the app's <package>.wxapi.WXEntryActivity with the answer in its intent. handleIntent
 * hands such an answer to the handler's onResp. With userCancels set, the user cancels instead.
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
	/** Setting: the user cancels the share in WeChat instead of completing it. */
	public static boolean userCancels;

	private static final int ERR_USER_CANCEL = -2;
	private static final String EXTRA_CODE = "wx_resp_code";
	private static final String EXTRA_TEXT = "wx_resp_text";
	private static final String EXTRA_TRANSACTION = "wx_resp_transaction";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		final Context app = context.getApplicationContext();
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0x21020001;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentRequests.add(req);
				Intent answer = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(EXTRA_CODE, userCancels ? ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK)
						.putExtra(EXTRA_TEXT, userCancels ? "用户取消" : "")
						.putExtra(EXTRA_TRANSACTION, req.transaction);
				app.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_CODE, ERR_USER_CANCEL);
				resp.errStr = intent.getStringExtra(EXTRA_TEXT);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
