/*
 * Stand-in for the init entry point (obfuscated name a) of the Tencent network library whose HTTP
 * client factory is com.tencent.a.a.b. LogoActivity calls a(Context) once at start; the stand-in
 * only keeps the application context.
 */
package com.tencent.a.b;

import android.content.Context;

public class a {

	private static Context context;

	public static void a(Context context) {
		a.context = context.getApplicationContext();
	}
}
