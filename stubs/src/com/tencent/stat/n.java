/*
 * Stand-in for the MTA statistics SDK's per-device store (obfuscated name n), as used by
 * com/tencent/stat/b/d.java: one instance per process that hands out the device's user info (o).
 */
package com.tencent.stat;

import android.content.Context;

import com.tencent.stat.a.o;

import java.util.UUID;

public class n {

	private static n instance;

	private final o user = new o(UUID.randomUUID().toString());

	public static synchronized n a(Context context) {
		if (instance == null) {
			instance = new n();
		}
		return instance;
	}

	public o b(Context context) {
		return user;
	}
}
