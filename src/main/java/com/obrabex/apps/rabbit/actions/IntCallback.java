package com.obrabex.apps.rabbit.actions;

public interface IntCallback {
	/**
	 * Reports a failure as a bare integer code.
	 */
	void onError(int code);
}
