/*
 * Receives numeric request status codes and the data arrays returned by the server.
 */
package com.obrabex.apps.rabbit.command;

import org.json.JSONArray;

public interface RequestListener
{
	void onStatus(int requestStatus);
	
	/**
	 * 从服务器中获得
	 */
	void onResults(JSONArray resultArray);
}
