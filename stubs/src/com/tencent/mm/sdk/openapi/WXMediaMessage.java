/*
 * Stand-in for the WeChat Open SDK's media message (WXMediaMessage): a web page with title,
 * description and thumbnail bytes.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
