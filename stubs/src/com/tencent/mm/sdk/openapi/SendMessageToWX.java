/*
 * Stand-in for the WeChat Open SDK's send-message request holder (SendMessageToWX): Req carries the
 * message and the target scene (chat or timeline).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
