/*
 * Stand-in for the GDT ads SDK's banner view (obfuscated name f), as MenuActivity uses it: a view of
 * the banner size that, when asked to load, reports "ad received" to its listener on the main looper.
 * It shows no ad content and makes no network request.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class f extends FrameLayout {

	private b listener;

	public f(Activity activity, e size, String appId, String posId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	public void setAdListener(b listener) {
		this.listener = listener;
	}

	public void a(c request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.b();
				}
			}
		});
	}
}
