/*
 * Callback interface for code that is handed a parsed JSON array.
 */
package com.obrabex.apps.rabbit.command;

import org.json.JSONArray;

public interface JsonArrayCallback
{
	void onJsonArray(JSONArray jsonArray);
}
