/*
 * Stand-in for the QQ Unipay plug-in's API (obfuscated name d), as ShopActivity and PayManager call it:
 * bind/unbind, set the callback, set offer id / environment / logging, and launch a payment.
 * No payment is ever taken: a launched payment reports back, on the main looper, as not paid
 * (resultCode -1, payState 1). Only a test may make the next payment report paid, by setting
 * nextResultCode to 0 before launching it; the value is used once and then falls back to -1.
 * A paid payment is first told to the game server, as the real payment service notifies it: a POST
 * of token = the token URL to NOTIFY_URL.
 */
package com.tencent.c.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class d {

	/** Result code of the next launched payment (0 = paid); used once, then back to unpaid. For tests only. */
	public static int nextResultCode = -1;
	/** Where paid payments are told of: the game server's pay-notify path. */
	private static final String NOTIFY_URL = "http://game-server.example/unipay/notify";

	private b callback;
	private boolean bound;
	private String offerId;
	private String env;
	private boolean logEnable;

	public d(Context context) {
	}

	public void a() {
		bound = true;
	}

	public void b() {
		bound = false;
	}

	public void a(b callback) {
		this.callback = callback;
	}

	public void a(String offerId) {
		this.offerId = offerId;
	}

	public void b(String env) {
		this.env = env;
	}

	public void a(boolean logEnable) {
		this.logEnable = logEnable;
	}

	public void a(String userId, String userKey, String sessionId, String sessionType, String zoneId,
			String pf, String pfKey, final String tokenUrl, byte[] resData, String remark) throws RemoteException {
		final int resultCode = nextResultCode;
		nextResultCode = -1;
		final b target = callback;
		if (target == null) {
			return;
		}
		final Runnable report = new Runnable() {
			@Override
			public void run() {
				target.a(resultCode, 0, resultCode == 0 ? 0 : 1, 0, 0, resultCode == 0 ? "paid" : "not paid", "");
			}
		};
		if (resultCode != 0) {
			new Handler(Looper.getMainLooper()).post(report);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(("token=" + URLEncoder.encode(tokenUrl, "UTF-8")).getBytes("UTF-8"));
					out.close();
					connection.getResponseCode();
					connection.disconnect();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
				new Handler(Looper.getMainLooper()).post(report);
			}
		}.start();
	}
}
