/*
 * Stand-in for the MTA statistics SDK's custom-event payload (obfuscated name b), as filled and read by
 * com/tencent/stat/b/a.java: event id, String args and key/value properties.
 */
package com.tencent.stat.b;

import java.util.Properties;

public class b {

	public String a;
	public String[] b;
	public Properties c;
}
