/*
 * Holds the game's settings, session and login values as static fields shared by the whole
 * process, and moves parts of them to and from the private SharedPreferences file "save". Every
 * stored value is a string. Flags use "1" and "0", and progress is kept as a level index "lev"
 * plus five map strings, map1 to map5. The reporting methods pass event names to h.a at most once
 * a day or once ever, based on the stored keys "danjiDate" and "hasSend". A caller must supply a
 * Context, and writes go through commit(), which returns only after the write.
 */
package com.obrabex.apps.rabbit.data2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.stat.h;
import com.obrabex.apps.rabbit.command.Logger;

import java.util.Date;

public class GamePrefs {

	/**
	 * Eight entries that add up to 54 levels in all.
	 */
	public static final int[] levelsPerSchool = new int[]{6,12,6,6,8,6,6,4};
	public static boolean soundOn = true;
	public static boolean musicOn = true;
	public static boolean actCenterPops = false;
	public static boolean tutorialDone = false;
	public static boolean hintsOn = false;
	public static boolean autoPlay = false;
	public static boolean notifyOn = true;
	public static boolean tipsShown = false;
	public static int playCount = 0;
	public static int stageCount = 0;
	public static String tip = "";
	public static int level = 0;
	public static String src = "1";
	public static String channel = "";
	public static String pageSource = "";
	public static String loginSource = "";
	public static int exchangeCount = 0;
	public static String pAuth = "";
	public static String gAuth = "";
	public static int screenWidth;
	public static int screenHeight;
	public static int tileSize;
	public static int columnCount;
	public static int rowCount;
	public static float scaleX;
	public static float scaleY;
	public static String uin = "";
	public static String packageCount = "";
	public static String version = "";
	public static String appId = "";
	public static String nickname = "";
	public static String openId = "";
	public static String pfKey = "";
	public static String payToken = "";
	public static String accessToken = "";
	public static String expiresIn = "";
	public static float density;
	public static float scaledDensity;
	public static String userId = "";
	public static String roleId = "";
	public static String vsIp = "";
	public static int vsPort;
	public static String highestVersion = "";
	public static String lowestVersion = "";
	public static String updateUrl = "";
	public static String descUrl = "";
	public static boolean needCheck = false;
	public static int schoolMin;
	public static int gradeMin;
	public static int exTime;
	public static int txTime;
	public static int ownTime;
	public static boolean showTopBanner = false;
	public static boolean showBottomBanner = false;
	public static boolean loadingRewardReady = false;
	public static boolean isNewActCenter = false;
	public static boolean hasNewMessage = false;

	/**
	 * Only the stored keys are blanked. The static openId, accessToken and the other login fields
	 * keep their values until they are set again.
	 */
	public static void clearLogin(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		Editor editor = preferences.edit();
		editor.putString("openid", "");
		editor.putString("access_token", "");
		editor.putString("expires_in", "");
		editor.putString("pay_token", "");
		editor.putString("pfkey", "");
		editor.commit();
	}

	public static void loadSoundSettings(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		// A missing key defaults to "1", so music and sound start on. Any stored value other than
		// "1" turns them off.
		String openMusic = preferences.getString("openMusic", "1");
		String openSound = preferences.getString("openSound", "1");
		if (openMusic.equals("1")) {
			musicOn = true;
		} else {
			musicOn = false;
		}

		if (openSound.equals("1")) {
			soundOn = true;
		} else {
			soundOn = false;
		}
	}

	/**
	 * The map strings are read only for logging. Integer.parseInt throws NumberFormatException if
	 * "lev" holds anything that is not a number, and the default "0" gives 0.
	 */
	public static int readLevel(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		String lev = preferences.getString("lev", "0");
		String map1 = preferences.getString("map1", "");
		String map2 = preferences.getString("map2", "");
		String map3 = preferences.getString("map3", "");
		String map4 = preferences.getString("map4", "");
		String map5 = preferences.getString("map5", "");
		Logger.logError("读取进度(关卡)\n总管卡:" + lev);
		Logger.logInfo("地图0:" + map1);
		Logger.logInfo("地图1:" + map2);
		Logger.logInfo("地图2:" + map3);
		Logger.logInfo("地图3:" + map4);
		Logger.logInfo("地图4:" + map5);
		return Integer.parseInt(lev);
	}

	/**
	 * Index 0 to 4 of the result holds map1 to map5, with an empty string for any map never saved.
	 * "lev" is read only to be logged.
	 */
	public static String[] readMaps(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		String lev = preferences.getString("lev", "0");
		String map1 = preferences.getString("map1", "");
		String map2 = preferences.getString("map2", "");
		String map3 = preferences.getString("map3", "");
		String map4 = preferences.getString("map4", "");
		String map5 = preferences.getString("map5", "");
		String[] maps = new String[]{map1, map2, map3, map4, map5};
		Logger.logError("读取进度(地图)\n总管卡:" + lev);
		Logger.logInfo("地图0:" + map1);
		Logger.logInfo("地图1:" + map2);
		Logger.logInfo("地图2:" + map3);
		Logger.logInfo("地图3:" + map4);
		Logger.logInfo("地图4:" + map5);
		return maps;
	}

	/**
	 * Puts the stored progress back to the same state a fresh install reads: level "0" and five
	 * empty maps.
	 */
	public static void resetProgress(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		Editor editor = preferences.edit();
		editor.putString("lev", "0");
		editor.putString("map1", "");
		editor.putString("map2", "");
		editor.putString("map3", "");
		editor.putString("map4", "");
		editor.putString("map5", "");
		editor.commit();
	}

	/**
	 * Stores the current static values as they are, so they must be set before this call.
	 */
	public static void saveAuth(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		Editor editor = preferences.edit();
		editor.putString("p_auth", pAuth);
		editor.putString("g_auth", gAuth);
		editor.putString("packageCount", packageCount);
		editor.putString("ver", version);
		editor.putString("src", src);
		editor.commit();
	}

	public static void saveLogin(Context context, String openid,
			String access_token, String expires_in, String pay_token,
			String appId, String pfkey) {
		// The static fields are updated first, so the session sees the new login even before the
		// commit below.
		openId = openid;
		accessToken = access_token;
		expiresIn = expires_in;
		payToken = pay_token;
		pfKey = pfkey;
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		Editor editor = preferences.edit();
		editor.putString("openid", openid);
		editor.putString("access_token", access_token);
		editor.putString("expires_in", expires_in);
		editor.putString("pay_token", pay_token);
		editor.putString("pfkey", pfkey);
		editor.commit();
	}

	/**
	 * Example: saveMap(ctx, 2, s) writes lev "2" and map3 = s. Saving a lower level after a higher
	 * one moves "lev" back down. Any levelNumber outside 0 to 4 only writes lev "5" and stores no
	 * map.
	 */
	public static void saveMap(Context context, int levelNumber, String mapString) {
		Logger.logError("*********************\nsave" + levelNumber);
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		Editor editor = preferences.edit();
		switch (levelNumber) {
			case 0:
				editor.putString("lev", "0");
				editor.putString("map1", mapString);
				break;
			case 1:
				editor.putString("lev", "1");
				editor.putString("map2", mapString);
				break;
			case 2:
				editor.putString("lev", "2");
				editor.putString("map3", mapString);
				break;
			case 3:
				editor.putString("lev", "3");
				editor.putString("map4", mapString);
				break;
			case 4:
				editor.putString("lev", "4");
				editor.putString("map5", mapString);
				// the last map counts as finished once it has no "||" left
				if (mapString != null && !mapString.equals("") && !mapString.contains("||")) {
					editor.putString("lev", "5");
				}
				break;
			default:
				editor.putString("lev", "5");
				break;
		}

		// The values are read back only after the commit, so the log shows what was written.
		editor.commit();
		String map1 = preferences.getString("map1", "");
		String map2 = preferences.getString("map2", "");
		String map3 = preferences.getString("map3", "");
		String map4 = preferences.getString("map4", "");
		String map5 = preferences.getString("map5", "");
		String[] maps = new String[]{map1, map2, map3, map4, map5};
		Logger.logError("保存进度\n总管卡:" + preferences.getString("lev", "0"));
		Logger.logInfo("地图0:" + maps[0]);
		Logger.logInfo("地图1:" + maps[1]);
		Logger.logInfo("地图2:" + maps[2]);
		Logger.logInfo("地图3:" + maps[3]);
		Logger.logInfo("地图4:" + maps[4]);
	}

	public static void saveSoundSettings(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		Editor editor = preferences.edit();
		String musicStr;
		String soundStr;
		// Written as "1" or "0" to match what loadSoundSettings expects.
		if (musicOn) {
			musicStr = "1";
		} else {
			musicStr = "0";
		}
		editor.putString("openMusic", musicStr);
		if (soundOn) {
			soundStr = "1";
		} else {
			soundStr = "0";
		}
		editor.putString("openSound", soundStr);
		editor.commit();
	}

	public static void reportDailyLogin(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		Date now = new Date();
		// getMonth() counts from zero, hence the +1. The key is month/day with no year, so the
		// same month and day in a later year counts as an already reported day.
		String dateStr = (new StringBuilder(String.valueOf(now.getMonth() + 1))).append("/").append(now.getDate()).toString();
		// "0" marks a start that has never been reported, and reportGiftSent depends on the same
		// sentinel.
		String savedDate = preferences.getString("danjiDate", "0");
		// first start is reported once, later starts once per new day
		if (savedDate.equals("0")) {
			Editor editor = preferences.edit();
			editor.putString("danjiDate", dateStr);
			editor.commit();
			h.a(context, "danji_sub");
		} else if (!savedDate.equals(dateStr)) {
			Editor editor = preferences.edit();
			editor.putString("danjiDate", dateStr);
			editor.commit();
			h.a(context, "danji_dau", dateStr);
		}
	}

	public static void reportGiftSent(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("save", 0);
		boolean hasSent = preferences.getString("hasSend", "0").equals("1");
		// Any stored date other than "0" gives 1, meaning reportDailyLogin has already run at
		// least once.
		int dateValue = preferences.getString("danjiDate", "0").equals("0") ? 0 : 1;
		// Reported once ever: "hasSend" is set to "1" before the event is sent, so later calls do
		// nothing.
		if (!hasSent && dateValue != 0) {
			Editor editor = preferences.edit();
			editor.putString("hasSend", "1");
			editor.commit();
			h.a(context, "danji_to_net");
		}
	}
}
