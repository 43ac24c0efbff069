package com.obrabex.apps.rabbit.command;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts sent with a feedback message.
 */
public class DeviceUtil {

	/**
	 * [0] Android version, [1] manufacturer, [2] model.
	 */
	public static String[] getDeviceInfo() {
		return new String[] { Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL };
	}

	/**
	 * Screen size in pixels as "widthxheight", e.g. "480x800".
	 */
	public static String getScreenInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}
}
