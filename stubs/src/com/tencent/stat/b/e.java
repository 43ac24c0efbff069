/*
 * Stand-in for the MTA statistics SDK's event type (obfuscated name e), as used by
 * com/tencent/stat/b/{a,c,d}.java: a() is the "et" code written into each event.
 */
package com.tencent.stat.b;

public enum e {
	CUSTOM, ERROR;

	public int a() {
		return ordinal();
	}
}
