/*
 * Batches JSON commands, posts them to the game server over HTTP and reports the outcome to a
 * single RequestListener. Callers queue commands with addCommand and send them with postCommands
 * or requestCommandList, which hand the batch to a PostThread. That thread calls parseResponse,
 * which posts codes or the data array to the RequestHandler, and the handler then calls the notify
 * methods on its looper. parseLoginResponse copies login fields into GamePrefs and rebuilds
 * GameResources.rooms.
 */
package com.obrabex.apps.rabbit.command;

import static com.obrabex.apps.rabbit.command.Logger.logError;
import static com.obrabex.apps.rabbit.command.Logger.logException;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.MenuActivity;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data.RoomConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequester
{
	/**
	 * Message codes for RequestHandler. The notify methods map the error codes to listener
	 * statuses: parse error 1, network 2, JSON 3, invalid login 5.
	 */
	static final int MSG_RESULT = -1;
	static final int MSG_MULTI_LOGIN = -2;
	static final int MSG_PARSE_ERROR = -3;
	static final int MSG_JSON_ERROR = -4;
	static final int MSG_NETWORK_ERROR = -5;
	static final int MSG_LOGIN_INVALID = -6;
	private RequestListener listener;
	/**
	 * Commands collected since the last post; postCommands serializes this array and then replaces
	 * it with a new empty one.
	 */
	private JSONArray pendingRequests;

	Handler handler;
	private Context context;

	public ServerRequester(Context context)
	{
		pendingRequests = new JSONArray();
		handler = new RequestHandler(this);
		this.context = context;
	}

	void notifyResults(JSONArray results)
	{
		if (listener != null)
		{
			listener.onResults(results);
		}
	}

	/**
	 * getString, getJSONObject and getJSONArray throw JSONException when a key is missing, and
	 * parseInt throws on a non-numeric port. Assignments made before a failure stay in place:
	 * packageCount is already set, and the rooms list may be partly rebuilt. Each vsCfg entry's
	 * index is passed to RoomConfig as its first argument.
	 */
	void parseLoginResponse(String body) throws JSONException
	{
		JSONObject responseRoot = new JSONObject(body);
		JSONObject data = responseRoot.getJSONObject("data");
		JSONObject data0 = data.getJSONObject("0");
		String ret = responseRoot.getString("ret");
		String packageCount = responseRoot.getString("packageCount");
		String ver = responseRoot.getString("ver");
		GamePrefs.packageCount = packageCount;

		String register = data.getString("register");
		String p_auth = data.getString("p_auth");
		String g_auth = data.getString("g_auth");
		String roleIdStr = data.getString("roleIdStr");
		String platform = data.getString("platform");
		String host = data.getString("host");
		String cdn = data.getString("cdn");
		String brag = data.getString("brag");
		String uid = data.getString("uid");
		
		String shareNum = data.getString("shareNum");
		String sendStoryNum = data.getString("sendStoryNum");
		
		String vsIP = data.getString("vsIP");
		String vsPORT = data.getString("vsPORT");
		JSONArray vsCfg = data.getJSONArray("vsCfg");
		
		GameResources.rooms.clear();
		for(int i = 0; i < vsCfg.length(); i++)
		{
			JSONObject stage = vsCfg.getJSONObject(i);
			String reqChip = stage.getString("reqChip");
			String baseChip = stage.getString("baseChip");
			String doubleNum = stage.getString("doubleNum");
			GameResources.rooms.add(new RoomConfig(i, reqChip, baseChip, doubleNum));
		}

		GamePrefs.pAuth = p_auth;
		GamePrefs.gAuth = g_auth;
		GamePrefs.roleId = roleIdStr;
		logError("ROLEID = " + GamePrefs.roleId);
		GamePrefs.vsIp = vsIP;
		GamePrefs.vsPort = Integer.parseInt(vsPORT);
		GamePrefs.userId = uid;
		
		String maintance = data0.getString("maintance");
		
	}

	void notifyRequestFailed()
	{
		if (listener != null)
		{
			listener.onStatus(1);
		}
	}

	/**
	 * Runs on the PostThread and only posts messages and writes GamePrefs.packageCount. ret 5
	 * leads to the duplicate-login screen and ret 7 to invalid-login status. Any other ret must
	 * carry packageCount, ver and a data array, or JSONException is thrown.
	 */
	void parseResponse(String body) throws JSONException
	{
		JSONObject responseRoot = new JSONObject(body);
		int ret = responseRoot.getInt("ret");
		if (ret == 5)
		{
			handler.sendEmptyMessage(MSG_MULTI_LOGIN);
		}
		else if (ret == 7)
		{
			handler.sendEmptyMessage(MSG_LOGIN_INVALID);
		}
		else
		{
			String packageCount = responseRoot.getString("packageCount");
			String ver = responseRoot.getString("ver");
			GamePrefs.packageCount = packageCount;
			JSONArray data = responseRoot.getJSONArray("data");
			Message message = new Message();
			message.obj = data;
			message.what = MSG_RESULT;
			handler.sendMessage(message);
		}
	}

	void notifyNetworkError()
	{
		if (listener != null)
		{
			listener.onStatus(2);
		}
	}

	void notifyLoginInvalid()
	{
		if (listener != null)
		{
			listener.onStatus(5);
		}
	}

	void notifyJsonError()
	{
		if (listener != null)
		{
			listener.onStatus(3);
		}
	}

	/**
	 * Shows a toast and returns to MenuActivity with CLEAR_TOP, which removes activities above an
	 * existing MenuActivity. The listener is not notified.
	 */
	void showDuplicateLogin()
	{
		Intent intent = new Intent();
		intent.setClass(context, MenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AppUtils.showToast(context, "您同时登陆了多个账号!");
		context.startActivity(intent);
	}

	public void requestCommandList()
	{
		postCommands("https://game-server.example/cmd/do.ngi");
	}

	public void setListener(RequestListener listener)
	{
		this.listener = listener;
	}

	/**
	 * A null url reports status 2 right away on the caller's thread instead of through the
	 * handler. The batch is captured and reset before the thread starts, so commands added later
	 * go into the next post.
	 */
	public void postCommands(String url)
	{
		if (url == null)
		{
			if (listener != null)
			{
				listener.onStatus(2);
			}
			return;
		}

		List params = new ArrayList(2);

		String cmdList = pendingRequests.toString();
		String p_auth = GamePrefs.pAuth;
		String g_auth = GamePrefs.gAuth;
		String packageCount = GamePrefs.packageCount;
		pendingRequests = new JSONArray();

		params.add(new BasicNameValuePair("cmdList", cmdList));
		params.add(new BasicNameValuePair("p_auth", p_auth));
		params.add(new BasicNameValuePair("g_auth", g_auth));
		params.add(new BasicNameValuePair("packageCount", packageCount));

		new PostThread(this, url, params).start();
	}

	public void addCommand(String cmd, String action)
	{
		addCommand(cmd, action, new JSONObject());
	}

	/**
	 * Each command becomes an object with cmd, action and data keys, appended to the pending
	 * batch. Nothing is sent until postCommands runs.
	 */
	public void addCommand(String cmd, String action, JSONObject args)
	{
		JSONObject pendingRequest = new JSONObject();
		try
		{
			pendingRequest.put("cmd", cmd);
			pendingRequest.put("action", action);
			pendingRequest.put("data", args);
			pendingRequests.put(pendingRequest);
		}
		catch (JSONException e)
		{
			logException(e);
			handler.sendEmptyMessage(MSG_PARSE_ERROR);
		}
	}

	/**
	 * Builds the platform login parameters from GamePrefs and starts a LoginThread with them.
	 */
	public void login()
	{
		List params = new ArrayList(2);

		params.add(new BasicNameValuePair("openid", GamePrefs.openId));

		params.add(new BasicNameValuePair("openkey", GamePrefs.accessToken));

		params.add(new BasicNameValuePair("pf",
				"qq_m_qq-10000144-android-2011-YOUR_APP_ID"));

		params.add(new BasicNameValuePair("pfkey", GamePrefs.pfKey));

		new LoginThread(this, params).start();
	}
}
