/*
 * Default response handler for finishTask when the caller passes no callback. Both the error code
 * and the result are only written to the log.
 */
package com.obrabex.apps.appwall;

import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.ScoreCallback;

import org.json.JSONObject;

class LogResultCallback implements ScoreCallback {
	@Override
	public void onError(int errorCode) {
		Logger.logError("errorCode = " + errorCode);
	}

	@Override
	public void onResult(JSONObject result, int statusCode) {
		Logger.logError("data = " + result.toString() + "\nret = " + statusCode);
	}
}
