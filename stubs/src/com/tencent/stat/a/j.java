/*
 * Stand-in for the MTA statistics SDK's JSON helper (obfuscated name j), as used by
 * com/tencent/stat/b/d.java: puts a String value only when it is not null.
 */
package com.tencent.stat.a;

import org.json.JSONException;
import org.json.JSONObject;

public class j {

	public static void a(JSONObject json, String key, String value) throws JSONException {
		if (value != null) {
			json.put(key, value);
		}
	}
}
