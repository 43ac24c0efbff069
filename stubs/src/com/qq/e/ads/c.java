/*
 * Stand-in for the GDT ads SDK's ad request (obfuscated name c), as MenuActivity fills it: an int
 * setting (the refresh interval) and a boolean flag. The stand-in only keeps them.
 */
package com.qq.e.ads;

public class c {

	private int refresh;
	private boolean flag;

	public void a(int refresh) {
		this.refresh = refresh;
	}

	public void a(boolean flag) {
		this.flag = flag;
	}
}
