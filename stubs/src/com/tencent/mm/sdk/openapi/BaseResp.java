/*
 * Stand-in for the WeChat Open SDK's response base (BaseResp): result code, error text and the
 * transaction id of the request it answers.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
	public String errStr;
	public String transaction;
}
