package com.obrabex.apps.rabbit.actions;

/**
 * Outcome of a request answered with a string: onSuccess gets the reply, onFailure is called when
 * the request fails.
 */
public interface StringCallback {
	void onSuccess(String content);
	void onFailure(String content);
}
