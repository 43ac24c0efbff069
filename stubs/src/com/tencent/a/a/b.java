/*
 * Stand-in for the Tencent network library's HTTP client factory (obfuscated name b), used by
 * AppUtils.httpPost: hands out a plain Apache DefaultHttpClient, whose https scheme is httpclient's own
 * SSLSocketFactory (the JVM's trust store decides which servers it trusts, and the host name must match
 * the certificate).
 */
package com.tencent.a.a;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class b {

	public static HttpClient a(String name) {
		return new DefaultHttpClient();
	}
}
