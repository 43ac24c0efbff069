/*
 * Stand-in for the WeChat Open SDK's request base (BaseReq): carries the transaction id.
 */
package com.tencent.mm.sdk.openapi;

public class BaseReq {

	public String transaction;
}
