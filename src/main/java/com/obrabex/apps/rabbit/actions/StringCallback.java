package com.obrabex.apps.rabbit.actions;

/**
 * Two separate string outcomes, each handled in its own method.
 */
public interface StringCallback {
	void onFirst(String content);
	void onSecond(String content);
}
