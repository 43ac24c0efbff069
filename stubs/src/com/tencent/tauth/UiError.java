/*
 * Stand-in for the QQ Connect SDK's error report (UiError), handed to IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
