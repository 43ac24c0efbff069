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
		case -6:
			owner.notifyLoginInvalid();
			break;
		case -5:
			owner.notifyNetworkError();
			break;
		case -4:
			owner.notifyJsonError();
			break;
		case -3:
			owner.notifyRequestFailed();
			break;
		case -2:
			owner.showDuplicateLogin();
			break;
		case -1:
			JSONArray resultArray = (JSONArray) msg.obj;
			owner.notifyResults(resultArray);
			break;
		}

	}
}
