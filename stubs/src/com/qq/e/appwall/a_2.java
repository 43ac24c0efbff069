/*
 * Stand-in for the GDT app wall entry point (obfuscated name a, written a_2 in the app), as
 * SettingActivity uses it: a(Context, appId, posId, flag) sets it up, a() opens the wall. The vendor's
 * wall is not there, so a() opens nothing and only counts the call.
 */
package com.qq.e.appwall;

import android.content.Context;

public class a_2 {

	private static Context context;
	/** How many times a() (open the wall) was called. */
	public static int opened;

	public static void a(Context context, String appId, String posId, boolean flag) {
		a_2.context = context.getApplicationContext();
	}

	public static void a() {
		opened++;
	}
}
