/*
 * Stand-in for the GDT ads SDK's ad size (obfuscated name e): a is the banner size, in dp.
 */
package com.qq.e.ads;

public class e {

	public static final e a = new e(320, 50);

	final int width;
	final int height;

	private e(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
