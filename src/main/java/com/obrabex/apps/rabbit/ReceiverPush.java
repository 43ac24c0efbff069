/*
 * Handles three broadcast actions: the game's start action and a user unlock each start
 * PushService with a type extra, and the game's end action stores the current time in private
 * preferences.
 */
package com.obrabex.apps.rabbit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obrabex.apps.rabbit.command.Logger;

public class ReceiverPush extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.logError("监听到广播:action=" + action);
		if ("com.obrabex.apps.rabbit.action.START".equals(action)) {
			Logger.logError("游戏开始启动服务");
			startPushService(context, 1);
		} else if (Intent.ACTION_USER_PRESENT.endsWith(action)) {
			Logger.logError("解锁按钮启动服务");
			startPushService(context, 2);
		} else if ("com.obrabex.apps.rabbit.action.END".endsWith(action)) {
			Logger.logError("游戏退出");
			long currTime = System.currentTimeMillis();
			// The time is in milliseconds since the epoch, under fixed preference and key names;
			// commit writes before returning.
			SharedPreferences shareP = context.getSharedPreferences("com.obrabex.apps.rabbit.ReceiverPush.PREFS_CURR_TIME", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shareP.edit();
			editor.putLong("com.obrabex.apps.rabbit.ReceiverPush.KEY_CURR_TIME", currTime);
			editor.commit();
			Logger.logError("保存当前时间到sharedPreference,当前时间为：" + currTime);
		}
	}

	/**
	 * The type extra tells the service its trigger: 1 for the start action, 2 for unlock.
	 */
	private void startPushService(Context context, int type) {
		Intent in = new Intent();
		in.setAction("android.intent.action.RUN");
		in.setClass(context, PushService.class);
		in.putExtra("type", type);
		context.startService(in);
	}
}
