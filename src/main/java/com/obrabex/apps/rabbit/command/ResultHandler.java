/*
 * Handler that passes message -1 with its string payload to onSuccess and sends message -2 to
 * onFailure with a fixed network-error text. Other codes are ignored.
 */
package com.obrabex.apps.rabbit.command;

import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.actions.StringCallback;

class ResultHandler extends Handler
{
	private final StringCallback listener;

	ResultHandler(StringCallback listener)
	{
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case -2:
			listener.onFailure("网络连接出错");
			break;
		case -1:
			listener.onSuccess((String) msg.obj);
			break;
		}
	}
}
