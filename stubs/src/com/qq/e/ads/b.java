/*
 * Stand-in for the GDT ads SDK's banner listener (obfuscated name b), implemented by
 * MenuBannerListener: a() = no ad, b() = ad received.
 */
package com.qq.e.ads;

public interface b {

	void a();

	void b();
}
