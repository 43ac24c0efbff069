/*
 * Static entry point and shared configuration for the task wall. init stores the app id and phone
 * id in the private "VCW" preferences and keeps the host's reward callback and debug flag in
 * static fields. The activities read these back through getAppId and getPhoneId for every request.
 * finishTask and startReward set the list and detail reload flags so both screens refetch on their
 * next onResume. finishTask then reports the finished task to the server, and startReward hands
 * the reward data to the host callback.
 */
package com.obrabex.apps.appwall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.ScoreApi;
import com.obrabex.apps.appwall.util.ScoreCallback;

import org.json.JSONObject;

public class AppWallHelper {
	
	/**
	 * Host reward callback. pickReward refuses to send a request while it is null.
	 */
	public static StringTripleCallback taskCallback;
	public static boolean debugMode = false;
	
	public static void openTaskList(Context activity){
		Intent intent = new Intent(activity, VCWListActivity.class);
		activity.startActivity(intent);
	}
	
	public static void finishTask(Context activity, String taskId, ScoreCallback callback){
		// Both screens are marked stale before the request, so they reload even if the request
		// fails.
		VCWListActivity.needRefreshList = true;
		VCWDetailActivity.needReload = true;
		ScoreApi api = null;
		// Without a caller callback, the response is only logged.
		if(callback == null)
			api = new ScoreApi(new LogResultCallback());
		else
			api = new ScoreApi(callback);
		api.addParam("app_id", AppWallHelper.getAppId(activity));
		api.addParam("task_id", taskId);
		api.addParam("device_token", AppWallHelper.getPhoneId(activity));
		api.addParam("of", "json");
		String url = "https://scorewall.example/v1/task/finish.ngi";
		api.load(url);
	}
	
	public static String getAppId(Context context){
		SharedPreferences sp = context.getSharedPreferences("VCW", context.MODE_PRIVATE);
		// Returns the stored value, or the built-in default when init has never run.
		return sp.getString("appId", "2");
	}
	
	public static String getPhoneId(Context context){
		SharedPreferences sp = context.getSharedPreferences("VCW", context.MODE_PRIVATE);
		return sp.getString("phoneId", "001");
	}
	
	public static void saveConfig(Context context, String appId,
			String phoneId) {
		SharedPreferences sp = context.getSharedPreferences("VCW", context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("appId", appId);
		// A null or empty phone id falls back to the same default that getPhoneId returns, so both
		// paths agree.
		if(phoneId != null && !phoneId.equals("")) {
			ed.putString("phoneId", phoneId);
		} else {
			ed.putString("phoneId", "001");
		}
		// commit writes the values to disk before returning.
		ed.commit();
	}
	
	public static void init(Context context, String appId,
			String phoneId, StringTripleCallback taskCallback, boolean debugMode) {
		saveConfig(context, appId, phoneId);
		AppWallHelper.taskCallback = taskCallback;
		AppWallHelper.debugMode = debugMode;
	}

	public static void startReward(Context context, String taskId, JSONObject jsonObject) {
		VCWListActivity.needRefreshList = true;
		VCWDetailActivity.needReload = true;
		Logger.logError("App开始领奖");
		if (taskCallback != null) {
			// The task id and the JSON text of the reward response go to the host. Nothing happens
			// when no callback is registered.
			taskCallback.onResult(AppWallHelper.getAppId(context), taskId, jsonObject.toString());
		}
	}
}
