/*
 * Stand-in for the MTA statistics SDK's app-key lookup (obfuscated name a, written a_2 here as in
 * com/tencent/stat/b/d.java). Gives the "ky" value of an event: the TA_APPKEY meta-data of the app,
 * or null when there is none.
 */
package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class a_2 {

	public static String a(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("TA_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
