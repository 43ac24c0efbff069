/*
 * Stand-in for the GDT ads SDK's interstitial listener (obfuscated name p), implemented by
 * PauseAdListener: a() = ad closed, b() = ad received.
 */
package com.qq.e.ads;

public interface p {

	void a();

	void b();
}
