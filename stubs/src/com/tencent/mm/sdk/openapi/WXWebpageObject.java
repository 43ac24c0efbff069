/*
 * Stand-in for the WeChat Open SDK's web page payload (WXWebpageObject): the page URL.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
