package com.obrabex.apps.rabbit.command;

import static com.obrabex.apps.rabbit.command.Logger.logException;

import java.util.List;

import org.json.JSONException;

class GetThread extends Thread
{
	final ServerRequester owner;
	private final List params;

	GetThread(ServerRequester owner, List params)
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
			owner.handler.sendEmptyMessage(-5);
		}
		else
		{
			try
			{
				owner.parseLoginResponse(body);

				owner.handler.sendEmptyMessage(-1);
			}
			catch (JSONException e)
			{
				owner.handler.sendEmptyMessage(-4);
				logException(e);
			}
		}
	}
}
