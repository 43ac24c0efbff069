/*
 * Holds the player's session state in static fields shared by the whole app: profile strings,
 * level and experience, 14 inventory slots, best scores per chapter and stage, and the current
 * progress position. Purchases and gifts add into inventoryCounts through openGift. recordProgress
 * updates bestScores and advances chapterIndex and stageIndex, and addExperience moves level along
 * the threshold table in getExpRequired. The static block only allocates the arrays, so the
 * strings stay null and initialized stays false until reset runs.
 */
package com.obrabex.apps.rabbit.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.util.Properties;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.Logger;

public class GameState {

	public static Bitmap cachedImage;
	public static String accountName;
	public static String degree;
	public static String headUrl;
	private static int level;
	private static int experience;
	/**
	 * Indexed by item kind, using the same 14 slots as ItemBundle.counts.
	 */
	public static int[] inventoryCounts;
	public static boolean initialized;
	public static int chapterIndex;
	public static int stageIndex;
	public static int currentSchool;
	public static int currentGrade;
	public static int gridPosition;
	/**
	 * Holds 8 chapters by 12 stages; recordProgress indexes it with chapter - 1 and stage - 1, so
	 * a chapter above 8 or a stage above 12 throws.
	 */
	public static int[][] bestScores;

	static {
		bestScores = new int[8][12];
		inventoryCounts = new int[14];
	}

	public static int getLevel() {
		return level;
	}

	public static void setLevel(int newLevel) {
		level = newLevel;
	}

	/**
	 * Copies saved tokens from the "save" preferences, opened with mode 0 (MODE_PRIVATE), into
	 * GamePrefs, and any missing key becomes an empty string.
	 */
	public static void loadAccount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("save", 0);
		GamePrefs.openId = prefs.getString("openid", "");
		GamePrefs.accessToken = prefs.getString("access_token", "");
		GamePrefs.expiresIn = prefs.getString("expires_in", "");
		GamePrefs.payToken = prefs.getString("pay_token", "");
		GamePrefs.pfKey = prefs.getString("pfkey", "");
		Logger.logInfo("OPENID = " + GamePrefs.openId + "\n");
		Logger.logInfo("EXPIRES_IN = " + GamePrefs.expiresIn + "\n");
		Logger.logInfo("PF = qq_m_qq-10000144-android-2011-YOUR_APP_ID\n");
	}

	/**
	 * chapter and stage are 1-based, and fewer than 60 stars records nothing. Example: clearing
	 * chapter 1 stage 3 at chapterIndex 0, stageIndex 2 sets stageIndex 3, or moves to chapter
	 * index 1 when levelsPerSchool[0] is 3.
	 */
	public static void recordProgress(Context context, int chapter, int stage, int stars) {
		if (stars >= 60) {
			Properties props = new Properties();
			props.setProperty("uid", GamePrefs.userId);
			props.setProperty("type", "progress_" + chapter + "_" + stage + "_1");
			// This report is sent before the score check, so it fires on every clear of 60 or
			// more, including replays.
			com.tencent.stat.h.a(context, "pve_progress", props);
			if (stars > bestScores[chapter - 1][stage - 1]) {
				bestScores[chapter - 1][stage - 1] = stars;
			}
			// Only clearing the current frontier stage moves progress forward; replaying an
			// earlier stage updates bestScores alone.
			if (chapter - 1 == chapterIndex && stage - 1 == stageIndex) {
				if (stage == GamePrefs.levelsPerSchool[chapterIndex]) {
					chapterIndex++;
					stageIndex = 0;
				} else {
					stageIndex++;
				}
			}
			// After the final stage this clamps chapterIndex back to the last chapter and leaves
			// stageIndex at 0.
			if (chapterIndex == GamePrefs.levelsPerSchool.length) {
				chapterIndex--;
			}
		}
	}

	/**
	 * Adds all 14 slots, so inside.counts must have at least 14 entries. ItemBundle's constructors
	 * guarantee that.
	 */
	public static void openGift(ItemBundle inside) {
		// The log shows only the positive slots, and it is written before anything is added.
		Logger.logInfo("openGift" + inside.describeLines());
		int i = 0;
		do {
			if (i >= 14) {
				break;
			}
			inventoryCounts[i] += inside.counts[i];
			i++;
		} while (true);
	}

	/**
	 * The table is rebuilt on every call, and a level outside 0 to 49 throws; index 0 stays 0.
	 */
	public static int getExpRequired() {
		int[] thresholds = new int[50];
		thresholds[1] = 10;
		thresholds[2] = 21;
		thresholds[3] = 38;
		thresholds[4] = 67;
		thresholds[5] = 114;
		thresholds[6] = 185;
		thresholds[7] = 286;
		thresholds[8] = 423;
		thresholds[9] = 602;
		thresholds[10] = 829;
		thresholds[11] = 1110;
		thresholds[12] = 1451;
		thresholds[13] = 1858;
		thresholds[14] = 2337;
		thresholds[15] = 2894;
		thresholds[16] = 3535;
		thresholds[17] = 4266;
		thresholds[18] = 5093;
		thresholds[19] = 6022;
		thresholds[20] = 7059;
		thresholds[21] = 8210;
		thresholds[22] = 9481;
		thresholds[23] = 10878;
		thresholds[24] = 12407;
		thresholds[25] = 14074;
		thresholds[26] = 15885;
		thresholds[27] = 17846;
		thresholds[28] = 19963;
		thresholds[29] = 22242;
		thresholds[30] = 24689;
		thresholds[31] = 27310;
		thresholds[32] = 30111;
		thresholds[33] = 33098;
		thresholds[34] = 36277;
		thresholds[35] = 39654;
		thresholds[36] = 43235;
		thresholds[37] = 47026;
		thresholds[38] = 51033;
		thresholds[39] = 55262;
		thresholds[40] = 59719;
		thresholds[41] = 64410;
		thresholds[42] = 69341;
		thresholds[43] = 74518;
		thresholds[44] = 79947;
		thresholds[45] = 85634;
		thresholds[46] = 91585;
		thresholds[47] = 97806;
		thresholds[48] = 104303;
		thresholds[49] = 111082;
		return thresholds[level];
	}

	/**
	 * exp replaces the stored experience instead of adding to it, and at most one level is gained
	 * per call, up to level 49, the last that getExpRequired knows. Example: at level 2, exp 30
	 * gives level 3 and experience 9.
	 */
	public static void addExperience(int exp) {
		int required = getExpRequired();
		if (exp < required || level >= 49) {
			experience = exp;
		} else {
			// At level 0 the threshold is 0, so any exp of 0 or more raises level to 1.
			level++;
			experience = exp - required;
		}
	}

	public static int getExperience() {
		return experience;
	}

	public static void reset() {
		cachedImage = null;
		accountName = "";
		degree = "";
		headUrl = "";
		level = 0;
		experience = 0;
		// New arrays are allocated here, so references taken earlier keep their old values.
		inventoryCounts = new int[14];
		initialized = true;
		bestScores = new int[8][12];
		chapterIndex = 0;
		stageIndex = 0;
		currentSchool = 0;
		currentGrade = 0;
		gridPosition = 0;
	}
}
