/*
 * Turns each message code posted by worker threads into the matching owner call, on the looper of
 * the thread that built the ServerRequester. MSG_RESULT carries the JSON data array in msg.obj,
 * and unknown codes are ignored.
 */
package com.obrabex.apps.rabbit.command;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

class RequestHandler extends Handler
{
	final ServerRequester owner;

	RequestHandler(ServerRequester owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case ServerRequester.MSG_LOGIN_INVALID:
			owner.notifyLoginInvalid();
			break;
		case ServerRequester.MSG_NETWORK_ERROR:
			owner.notifyNetworkError();
			break;
		case ServerRequester.MSG_JSON_ERROR:
			owner.notifyJsonError();
			break;
		case ServerRequester.MSG_PARSE_ERROR:
			owner.notifyRequestFailed();
			break;
		case ServerRequester.MSG_MULTI_LOGIN:
			owner.showDuplicateLogin();
			break;
		case ServerRequester.MSG_RESULT:
			JSONArray resultArray = (JSONArray) msg.obj;
			owner.notifyResults(resultArray);
			break;
		}

	}
}
