/*
 * Stand-in for the MTA statistics SDK's device user info (obfuscated name o), as read by
 * com/tencent/stat/b/d.java: a() is the user id ("ui"), b() the MAC address ("mc"), which this
 * stand-in does not read (null, so the field is left out).
 */
package com.tencent.stat.a;

public class o {

	private final String userId;

	public o(String userId) {
		this.userId = userId;
	}

	public String a() {
		return userId;
	}

	public String b() {
		return null;
	}
}
