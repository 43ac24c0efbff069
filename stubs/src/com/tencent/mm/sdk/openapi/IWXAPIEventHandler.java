/*
 * Stand-in for the WeChat Open SDK's callback interface (IWXAPIEventHandler), implemented by
 * WXEntryActivity.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
