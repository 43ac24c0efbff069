/*
 * Stand-in for the GDT ads SDK's interstitial ad (obfuscated name o), as PauseActivity and
 * PauseAdListener use it: c() loads and reports "ad received" to the listener on the main looper;
 * b() shows, which here shows nothing and only counts the call.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class o {

	private p listener;
	/** How many times b() (show) was called. */
	public int shown;

	public o(Activity activity, String appId, String posId) {
	}

	public void a(p listener) {
		this.listener = listener;
	}

	public void c() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.b();
				}
			}
		});
	}

	public void b() {
		shown++;
	}
}
