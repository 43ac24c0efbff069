/*
 * Stand-in for the QQ Unipay plug-in's payment callback (obfuscated name b), which ShopPayCallback
 * extends: a(...) reports the outcome of a payment (paid only when resultCode and payState are 0),
 * a() reports that the plug-in needs a new sign-in.
 */
package com.tencent.c.b;

public abstract class b {

	public abstract void a(int resultCode, int payChannel, int payState, int providerState, int saveNum, String resultMsg, String extendInfo);

	public abstract void a();
}
