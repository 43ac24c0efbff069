/*
 * Background thread that posts form parameters to a URL on behalf of a ServerRequester and reports
 * the outcome through that owner's handler.
 */
package com.obrabex.apps.rabbit.command;

import static com.obrabex.apps.rabbit.command.Logger.logException;

import java.util.List;

import org.json.JSONException;

class PostThread extends Thread
{
	final ServerRequester owner;
	private final List params;
	private final String url;

	PostThread(ServerRequester owner, String url, List params)
	{
		this.owner = owner;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run()
	{
		String body = AppUtils.httpPost(url, params);
		// A null body is treated as a network failure, and malformed JSON in a body is reported as
		// a JSON error.
		if (body == null)
		{
			owner.handler.sendEmptyMessage(ServerRequester.MSG_NETWORK_ERROR);
		}
		else
		{
			try
			{
				owner.parseResponse(body);
			}
			catch (JSONException e)
			{
				owner.handler.sendEmptyMessage(ServerRequester.MSG_JSON_ERROR);
				logException(e);
			}
		}
	}
}
