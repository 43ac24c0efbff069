/*
 * Posts the login parameters to the game server off the UI thread and reports the outcome to
 * owner.handler as one of three empty messages.
 */
package com.obrabex.apps.rabbit.command;

import static com.obrabex.apps.rabbit.command.Logger.logException;

import java.util.List;

import org.json.JSONException;

class LoginThread extends Thread
{
	final ServerRequester owner;
	private final List params;

	LoginThread(ServerRequester owner, List params)
	{
		this.owner = owner;
		this.params = params;
	}

	@Override
	public void run()
	{
		String url = "https://game-server.example/qzone/mobile_index.ngi";
		String body = AppUtils.httpPost(url, params);

		if (body == null)
		{
			owner.handler.sendEmptyMessage(ServerRequester.MSG_NETWORK_ERROR);
		}
		else
		{
			try
			{
				// MSG_RESULT is sent only if parsing returns normally; a JSONException sends
				// MSG_JSON_ERROR instead.
				owner.parseLoginResponse(body);

				owner.handler.sendEmptyMessage(ServerRequester.MSG_RESULT);
			}
			catch (JSONException e)
			{
				owner.handler.sendEmptyMessage(ServerRequester.MSG_JSON_ERROR);
				logException(e);
			}
		}
	}
}
