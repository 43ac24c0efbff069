/*
 * Runs the loading screen: it starts two animations, logs in, and sends batched server commands
 * whose replies reach listener objects that are handed this activity. handleResponse splits a
 * reply into cmd, action and data, and dispatchResponse routes it to one parser per command pair.
 * The parsers write their results into shared static fields of GameState, GamePrefs and
 * GameResources rather than into the activity. parseUpdateInfo fills the version fields that
 * checkUpdate reads later. checkUpdate then either starts DetailFetchThread with needForceUpdate
 * already set, or saves auth and moves to MenuActivity.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data2.PurchaseItem;
import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.ActCenterItem;
import com.obrabex.apps.rabbit.data.DailyWinReward;
import com.obrabex.apps.rabbit.data.SettingOption;
import com.obrabex.apps.rabbit.data.SignInStatus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
	private ImageView rotatingView = null;
	private ImageView carView = null;
	/**
	 * Set by checkUpdate before DetailFetchThread starts and read by showUpdateDialog; it only has
	 * a meaning once checkUpdate has taken the update branch.
	 */
	private boolean needForceUpdate;

	/**
	 * Falls back to 0 when the key is missing or is not an int, so optional counts such as item
	 * props and sign-in days default to zero instead of aborting the whole parse.
	 */
	private int getIntValue(JSONObject obj, String name) {
		int ret;

		ret = 0;
		try {
			ret = obj.getInt(name);
		} catch (JSONException e) {

		}

		return ret;
	}

	/**
	 * The key is the definition code for index, as given by GameResources.getDefinitionCode; a
	 * missing key yields null, and parseGrade then leaves that row untouched.
	 */
	private JSONArray getJsonArray(JSONObject obj, int index) {
		String code;
		JSONArray array;

		array = null;
		code = GameResources.getDefinitionCode(index);
		try {
			array = obj.getJSONArray(code);
		} catch (JSONException e) {

		}

		return array;
	}

	void showUpdateDialog(String msg) {
		// A null message becomes empty, so the dialog never receives null.
		if (msg == null) {msg = "";}
		
		if (needForceUpdate) {
			Dialogs.updateDialog(this, 6, msg);
		} else {
			Dialogs.updateDialog(this, 4, msg);
		}
	}

	private void dispatchResponse(String cmd, String action, JSONObject data) throws JSONException {
		// Null data returns before any comparison, so a reply without a data object is dropped
		// without a log. Any pair not matched below is only logged. All three act/run replies land
		// in parseAct, which tells them apart by actName.
		if(data == null){ return; }
		if (cmd.equals("mobile") && action.equals("getUpdateUrl")) {
			parseUpdateInfo(data);
		} else if (cmd.equals("user") && action.equals("getInfo")) {
			parseQqInfo(data);
		} else if (cmd.equals("user") && action.equals("getStatus")) {
			parsePlayerData(data);
		} else if (cmd.equals("progress") && action.equals("get")) {
			parseProgress(data);
		} else if (cmd.equals("grade") && action.equals("get")) {
			parseGrade(data);
		} else if (cmd.equals("item") && action.equals("get")) {
			parseItems(data);
		} else if (cmd.equals("pack") && action.equals("getState")) {
			parsePackState(data);
		} else if (cmd.equals("act") && action.equals("run")) {
			parseAct(data);
		} else if (cmd.equals("mobile") && action.equals("getFriendOpenId")) {
			parseFriends(data);
		} else if (cmd.equals("mobile") && action.equals("getBannerInfo")) {
			parseBannerInfo(data);
		} else if (cmd.equals("act") && action.equals("mobileActCenter")) {
			parseActCenter(data);
		}
		else{
			Logger.logError("******************" + cmd + "," + action);
		}
	}

	void handleResponse(JSONObject response) throws JSONException {
		String cmd;
		String action;
		JSONObject data;

		// A missing cmd or action throws JSONException to the caller. A missing or non-object data
		// is caught and turned into null, which dispatchResponse then ignores.
		cmd = response.getString("cmd");
		action = response.getString("action");
		data = new JSONObject();
		try {
			data = response.getJSONObject("data");
		} catch (Exception e) {
			Logger.logException(e);
			data = null;
		}

		dispatchResponse(cmd, action, data);
	}

	private void parseUpdateInfo(JSONObject data) throws JSONException {
		Logger.logInfo("升级信息:\n" + data.toString());
		
		// Every key is required; a missing one throws, so the fields assigned before it are
		// updated and the later ones keep their old values.
		GamePrefs.highestVersion = data.getString("hightestVer");
		GamePrefs.lowestVersion = data.getString("lowestVer");
		GamePrefs.updateUrl = data.getString("url");
		GamePrefs.descUrl = data.getString("descUrl");
		
	}

	/**
	 * Sends a single getConfigVer command; its reply is delivered to LoadingConfigVersionListener,
	 * which receives this activity.
	 */
	final void requestConfigVersion() {
		ServerRequester requester;
		requester = new ServerRequester(this);
		requester.setListener(new LoadingConfigVersionListener(this));
		requester.addCommand("mobile", "getConfigVer");
		requester.requestCommandList();
	}

	private void parseQqInfo(JSONObject data) throws JSONException {
		Logger.logInfo("QQ信息:\n" + data.toString());
		
		// Both keys are required, and a missing one throws JSONException.
		GameState.accountName = data.getString("name");
		GameState.headUrl = data.getString("headurl");
	}

	/**
	 * Queues all startup commands into one requester and sends them with a single
	 * requestCommandList call; their replies go to LoadingDataCallback. Commands that need no
	 * payload use the two-argument addCommand.
	 */
	final void requestLoadingData() {
		ServerRequester requester;

		requester = new ServerRequester(this);
		requester.setListener(new LoadingDataCallback(this));
		
		try {
			JSONObject data;

			data = new JSONObject();
			// src is the install channel that LogoActivity.initSdk stores into GamePrefs.
			data.put("src", GamePrefs.src);
			requester.addCommand("mobile", "getUpdateUrl", data);

			requester.addCommand("pack", "getState");

			requester.addCommand("item", "get");

			requester.addCommand("user", "getInfo");

			requester.addCommand("user", "getStatus");

			requester.addCommand("progress", "get");

			requester.addCommand("grade", "get");
			
			requester.addCommand("mobile", "getFriendOpenId");

			data = new JSONObject();
			data.put("src", GamePrefs.src);
			data.put("ver", GamePrefs.version);
			requester.addCommand("act", "mobileActCenter", data);
			
			data = new JSONObject();
			data.put("src", GamePrefs.src);
			data.put("ver", GamePrefs.version);
			requester.addCommand("mobile", "getBannerInfo", data);
			
			// The three act/run commands share cmd and action and differ only in actName, which
			// parseAct uses to tell their replies apart; each one sends an empty actData object.
			data = new JSONObject();
			data.put("actName", "mobileLoadingReward");
			data.put("actFunc", "get");
			data.put("actData", new JSONObject());
			requester.addCommand("act", "run", data);
			
			data = new JSONObject();
			data.put("actName", "vsReward");
			data.put("actFunc", "get");
			data.put("actData", new JSONObject());
			requester.addCommand("act", "run", data);
			
			data = new JSONObject();
			data.put("actName", "signReward");
			data.put("actFunc", "get");
			data.put("actData", new JSONObject());
			requester.addCommand("act", "run", data);
			
			requester.requestCommandList();
		} catch (JSONException e) {
			Logger.logException(e);
			handler.sendEmptyMessage(-1);
		}
	}

	/**
	 * Writes server counts into fixed slots of GameState.inventoryCounts: energy 6, vigour 7, coin
	 * 8, chip 10, cash 11, and unlockPveWrongQues 13. Every key is required, so one missing key
	 * throws and leaves the later fields unset.
	 */
	private void parsePlayerData(JSONObject data) throws JSONException {
		Logger.logInfo("玩家数据:\n" + data.toString());
		
		GameState.inventoryCounts[13] = data
				.getInt("unlockPveWrongQues");
		GameState.inventoryCounts[10] = data
				.getInt("chip");
		GameState.addExperience(data.getInt("exp"));
		GameState.inventoryCounts[8] = data
				.getInt("coin");
		GameState.inventoryCounts[11] = data
				.getInt("cash");
		GameState.setLevel(data.getInt("level"));
		GameState.degree = data.getString("degree");
		GameState.inventoryCounts[6] = data
				.getInt("energy");
		GameState.inventoryCounts[7] = data
				.getInt("vigour");
		
		JSONObject extObj = data.getJSONObject("ext");
		int needCheck = extObj.getInt("needCheck");
		String schoolMin = extObj.getString("schoolMin");
		String gradeMin = extObj.getString("gradeMin");
		// schoolMin and gradeMin arrive as strings. A non-numeric value throws
		// NumberFormatException, which is unchecked and so is not the JSONException the signature
		// declares.
		GamePrefs.schoolMin = Integer.parseInt(schoolMin);
		GamePrefs.gradeMin = Integer.parseInt(gradeMin);
		// Any nonzero needCheck counts as true, so a value of 2 also sets it.
		if(needCheck == 0) {
			GamePrefs.needCheck = false;
		} else {
			GamePrefs.needCheck = true;
		}
		GamePrefs.tip = extObj.getString("tip");
		
	}

	/**
	 * Below zero when version a is lower than b, zero when equal, above zero when higher; a missing
	 * part counts as 0, so 1.1 equals 1.1.0.
	 */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		// Runs to the length of the longer array and pads the shorter one with 0. For 1.10 against
		// 1.9 the second parts give 10 - 9 = 1, so the result is the raw difference, not just -1
		// or 1.
		for (int i = 0; i < x.length || i < y.length; i++) {
			int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	/**
	 * Reads the versions from parseUpdateInfo. A null highest version throws here, and so does a
	 * non-numeric part, or a null lowest version once the installed one is below the highest.
	 */
	final void checkUpdate() {
		String highestVersion = GamePrefs.highestVersion;
		String lowestVersion  = GamePrefs.lowestVersion;
		String version        = GamePrefs.version;
		
		// versions compare part by part as numbers, so 1.10 is above 1.9
		if (!GamePrefs.highestVersion.equals(GamePrefs.version) && compareVersions(version, highestVersion) < 0 ) {
			// Only reached when the installed version is below the highest. Being below the lowest
			// as well makes the update forced. For example, with lowest 1.3 and highest 1.5,
			// installed 1.2 gives 2 - 3 = -1 and a forced update, while 1.4 gives a plain one.
			if( compareVersions(version, lowestVersion) < 0 ) {
				needForceUpdate = true;
			} else {
				needForceUpdate = false;
			}
			// needForceUpdate is assigned before the thread starts, so showUpdateDialog sees the
			// final value.
			new DetailFetchThread(this).start();
		} else {
			// An equal or newer installed version skips the update dialog and goes straight to the
			// menu.
			gotoMenu();
		}
	}
	
	/**
	 * top holds the furthest school and level reached, and curr holds the current ones plus their
	 * grid. SCHOOL_NULL maps to index 0 and level -1 maps to 0, so a new player with top
	 * SCHOOL_NULL and level -1 ends at chapter 0, stage 0.
	 */
	private void parseProgress(JSONObject data) throws JSONException {
		Logger.logInfo("玩家进度:\n" + data.toString());
		
		JSONObject top;
		JSONObject curr;
		JSONObject grid;
		String schoolMax;
		int gradeMax;
		String schoolCurrent;
		int gradeCurrent;

		top = data.getJSONObject("top");
		curr = data.getJSONObject("curr");
		grid = curr.getJSONObject("grid");

		schoolMax = top.getString("school");
		gradeMax = top.getInt("level");
		if (schoolMax.equals("SCHOOL_NULL")) {
			// initialized is only set true here, when there is no top school, and is never cleared
			// by this parser.
			GameState.initialized = true;
			GameState.chapterIndex = 0;
		} else {
			GameState.chapterIndex = GameResources
					.indexOfDefinition(schoolMax);
		}
		GameState.stageIndex = gradeMax == -1 ? 0 : gradeMax;

		schoolCurrent = curr.getString("school");
		gradeCurrent = curr.getInt("level");
		if (schoolCurrent.equals("SCHOOL_NULL")) {
			GameState.currentSchool = 0;
		} else {
			// Other school codes are mapped to an index through GameResources.indexOfDefinition.
			GameState.currentSchool = GameResources.indexOfDefinition(schoolCurrent);
		}
		GameState.currentGrade = gradeCurrent == -1 ? 0 : gradeCurrent;
		GameState.gridPosition = grid.getInt("id");

		Logger.logError("schoolMax:" + GameState.chapterIndex + "gradeMax:" + GameState.stageIndex);
	}

	/**
	 * Fills GameState.bestScores one row per definition index. A missing grade object is logged
	 * and leaves all rows unchanged. Each array must be no longer than its row, or the write
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private void parseGrade(JSONObject data) throws JSONException {
		Logger.logInfo("关卡得分:\n" + data.toString());
		
		JSONObject obj;

		obj = null;
		try {
			obj = data.getJSONObject("grade");
		} catch (Exception e) {
			Logger.logException(e);
			obj = null;
		}

		if (obj != null) {
			for (int i = 0; i < GameState.bestScores.length; ++i) {
				JSONArray array = getJsonArray(obj, i);
				if (array != null) {
					for (int j = 0; j < array.length(); ++j) {
						GameState.bestScores[i][j] = array.getInt(j);
					}
				}
			}
		}

		Logger.logInfo("schoolMax" + GameState.chapterIndex + "gradeMax" + GameState.stageIndex);
		// Dumps the whole table to the log, using the length of row 0 for every row.
		for (int i = 0; i < GameState.bestScores.length; ++i) {
			String str;

			str = "";
			for (int j = 0; j < GameState.bestScores[0].length; ++j) {
				str += GameState.bestScores[i][j] + ",";
			}
			Logger.logInfo(str);
		}
	}

	/**
	 * Unlike parsePlayerData, missing props read as 0 through getIntValue, so this parser does not
	 * throw on absent keys. Each prop key maps to a fixed inventory slot, for example prop_20 to
	 * slot 9 and prop_38 to slot 12.
	 */
	private void parseItems(JSONObject data) {
		Logger.logInfo("道具信息:\n" + data.toString());
		
		GameState.inventoryCounts[1] = getIntValue(
				data, "prop_1");
		GameState.inventoryCounts[2] = getIntValue(
				data, "prop_2");
		GameState.inventoryCounts[3] = getIntValue(
				data, "prop_3");
		GameState.inventoryCounts[4] = getIntValue(
				data, "prop_4");
		GameState.inventoryCounts[5] = getIntValue(
				data, "prop_5");
		GameState.inventoryCounts[9] = getIntValue(
				data, "prop_20");
		GameState.inventoryCounts[12] = getIntValue(
				data, "prop_38");
	}

	/**
	 * All packs are unhidden first, then owned ids are hidden again. Skipping the reset would
	 * keep items hidden that the reply no longer lists. Unknown ids are ignored.
	 */
	private void parsePackState(JSONObject data) throws JSONException {
		Logger.logInfo("提包信息:\n" + data.toString());
		
		JSONArray pack = data.getJSONArray("ownPack");
		for (PurchaseItem item : (List<PurchaseItem>) GameResources.packItems) {
			item.hidden = false;
		}
		for (int i = 0; i < pack.length(); ++i) {
			String id = pack.getString(i);
			for (PurchaseItem item : (List<PurchaseItem>) GameResources.packItems) {
				if (item.id.equals(id)) {
					item.hidden = true;
					// Stops at the first item whose id matches.
					break;
				}
			}
		}
	}

	/**
	 * Branches on both actName and actFunc; a pair that matches no branch falls through without
	 * any change.
	 */
	private void parseAct(JSONObject data) throws JSONException {
		String actName = data.getString("actName");
		String actFunc = data.getString("actFunc");
		JSONObject actData = data.getJSONObject("actData");
		
		if(actName.equals("mobileLoadingReward") && actFunc.equals("get")) {
			Logger.logInfo("每日领奖:\n" + actData.toString());
			int TS = actData.getInt("TS");
			int RI = actData.getInt("RI");
			int AST = actData.getInt("AST");

			// The reward counts as ready only when AST is 1 and TS is 0. For example, AST 1 with
			// TS 1 clears the ready flag and leaves rewardIndex at its old value.
			if (AST == 1 && TS == 0) {
				GameResources.rewardIndex = RI;
				GamePrefs.loadingRewardReady = true;
			} else {
				GamePrefs.loadingRewardReady = false;
			}
		} else if(actName.equals("vsReward") && actFunc.equals("get")) {
			Logger.logInfo("每日10胜:\n" + actData.toString());
			int flag = 1;
			int num  = actData.getInt("num");
			int needNum = actData.getInt("needNum");
			String name = actData.getString("title");
			String description = actData.getString("msg");
			String hasReward = actData.getString("hasReward");
			// Only the exact string 1 marks a reward as available; the initial flag value of 1 is
			// always overwritten.
			if(hasReward.equals("1")) {
				flag = 1;
			} else {
				flag = 0;
			}
			
			GameResources.dailyWinReward = new DailyWinReward(num, needNum, name, description, flag==1);
		} else if(actName.equals("signReward") && actFunc.equals("get")) {
			Logger.logInfo("每日签到:\n" + actData.toString());
			JSONObject sign             = actData.getJSONObject("sign");
			// These numbers arrive as strings and go through Integer.parseInt, so a non-numeric
			// one throws NumberFormatException.
			int totalDays      = Integer.parseInt(actData.getString("totalDays"));
			int month          = Integer.parseInt(actData.getString("month"));
			int today          = Integer.parseInt(actData.getString("today"));
			int reSignNum      = Integer.parseInt(actData.getString("reSignNum"));
			int totalReSignNum = Integer.parseInt(actData.getString("totalReSignNum"));
			int signedDays     = Integer.parseInt(actData.getString("signedDays"));
			int receiveDay     = Integer.parseInt(actData.getString("receiveDay"));
			
			int [] itemNum     = new int[totalDays];
			// sign is keyed by day number starting at 1, so totalDays 3 reads keys 1, 2 and 3 into
			// itemNum[0] to itemNum[2]; a missing day becomes 0.
			for(int i=0; i<itemNum.length; i++) {
				itemNum[i] = getIntValue(sign, (i+1) + "");
			}
			
			GameResources.signInStatus = new SignInStatus(totalDays, month, today, reSignNum, totalReSignNum,
												   signedDays, receiveDay, itemNum);
		}
	}

	private void parseFriends(JSONObject data) throws JSONException {
		Logger.logInfo("应用好友:\n" + data.toString());
		
		JSONArray array = data.getJSONArray("openIds");
		
		// Clears the stored ids before adding, so the list mirrors the latest reply; an empty
		// openIds array leaves it empty.
		GameResources.friendOpenIds.clear();
		if (array.length() > 0) {
			for (int index = 0; index < array.length(); ++index) {
				GameResources.friendOpenIds.add(array.getString(index));
			}
			return;
		}
	}

	private void parseBannerInfo(JSONObject data) throws JSONException {
		Logger.logInfo("广告信息:\n" + data.toString());
		
		int showState = 0;
		// The three timing values are stored before the switch, so they are updated whatever
		// txShow says.
		showState = data.getInt("txShow");
		GamePrefs.exTime = data.getInt("exTime");
		GamePrefs.txTime = data.getInt("txTime");
		GamePrefs.ownTime = data.getInt("ownTime");
		Logger.logError("txShow=" + showState);
		// txShow 2 shows only the top banner and 3 shows both; only these two break out and go on
		// to read mbf. Values 0, 1, 4 and any other return early, so mbf is neither read nor
		// required for them.
		switch(showState) {
		case 0:{
			GamePrefs.showTopBanner = false;
			GamePrefs.showBottomBanner = false;
		}return;
		case 1:{
			GamePrefs.showTopBanner = false;
			GamePrefs.showBottomBanner = true;
		}return;
		case 2:{
			GamePrefs.showTopBanner = true;
			GamePrefs.showBottomBanner = false;
		}break;
		case 3:{
			GamePrefs.showTopBanner = true;
			GamePrefs.showBottomBanner = true;
		}break;
		case 4:{
			GamePrefs.showTopBanner = false;
			GamePrefs.showBottomBanner = false;
		}return;
		default:{
			GamePrefs.showTopBanner = false;
			GamePrefs.showBottomBanner = false;
		}return;
		}
		
		// Entries are appended without clearing banners, so a second reply adds duplicates.
		JSONArray mbf = data.getJSONArray("mbf");
		for(int i=0; i<mbf.length(); i++) {
			JSONObject obj = mbf.getJSONObject(i);
			String img    = obj.getString("img");
			String show   = obj.getString("show");
			String action = obj.getString("action");
			String url    = obj.getString("url");
			SettingOption bottomObj = new SettingOption(img, show, action, url);
			GameResources.banners.add(bottomObj);
		}
		
	}
	
	private void parseActCenter(JSONObject data) throws JSONException {
		Logger.logInfo("活动中心:\n" + data.toString());
		// Clears the list first so each reply replaces it. A missing field in any entry throws and
		// leaves only the entries added before it.
		GameResources.actCenterItems.clear();
		int centerPop = data.getInt("centerPop");
		// Only the value 1 turns on actCenterPops, and the same holds for isNew below.
		if(centerPop == 1) {
			GamePrefs.actCenterPops = true;
		} else {
			GamePrefs.actCenterPops = false;
		}
		int isNew = data.getInt("isNew");
		if(isNew == 1) {
			GamePrefs.isNewActCenter = true;
		} else {
			GamePrefs.isNewActCenter = false;
		}
		
		JSONArray actList = data.getJSONArray("actList");
		for(int index=0; index<actList.length(); index++) {
			JSONObject obj = actList.getJSONObject(index);
			String id         = obj.getString("id");
			String title      = obj.getString("title");
			String desc       = obj.getString("desc");
			String lowestVer  = obj.getString("lowestVer");
			String type       = obj.getString("type");
			String sort       = obj.getString("sort");
			String _new       = obj.getString("new");
			String hot        = obj.getString("hot");
			String btAction   = obj.getString("btAction");
			String btShow     = obj.getString("btShow");
			String btText     = obj.getString("btText");
			String img        = obj.getString("img");
			String link       = obj.getString("link");
			String pop        = obj.getString("pop");
			String popSort    = obj.getString("popSort");
			
			JSONObject reward = obj.getJSONObject("reward");
			
			ActCenterItem actItem = new ActCenterItem(id, sort, type, title, _new, hot, desc, btShow, btText, img, btAction, link, lowestVer, pop, popSort, reward);
			GameResources.actCenterItems.add(actItem);
		}
		
	}
	
	public void startRequests() {
		ServerRequester requester;

		requester = new ServerRequester(this);
		// The login reply goes to LoadingLoginListener, which is handed this activity.
		requester.setListener(new LoadingLoginListener(this));
		requester.login();
	}

	/**
	 * Created together with the activity; requestLoadingData posts message -1 here when a payload
	 * cannot be built.
	 */
	Handler handler = new LoadingHandler(this);

	public void gotoMenu() {
		Intent intent = null;
		// Auth is saved before leaving, and finish() then drops this screen so back from the menu
		// does not return to it.
		GamePrefs.saveAuth(this);

		intent = new Intent();
		intent.setClass(this, MenuActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loading);
		
		rotatingView = (ImageView) findViewById(R.id.imageView1);
		carView = (ImageView) findViewById(R.id.imageView2);
		
		// The car drawable must be an animation-list, or the cast to AnimationDrawable throws
		// ClassCastException.
		carView.setBackgroundResource(R.drawable.car);
		AnimationDrawable carAnimation = (AnimationDrawable) carView.getBackground();
		carAnimation.start();
		// -36000 degrees is 100 counterclockwise turns about the view's center over 80000 ms. That
		// is one turn every 0.8 s, repeated forever at constant speed.
		RotateAnimation anim = new RotateAnimation(0, -36000,
		                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatCount(RotateAnimation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(80000);  
		rotatingView.startAnimation(anim);
		
		// Requests start only after both animations are running.
		startRequests();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back returns without calling super, so the default back handling never runs and the
		// loading screen cannot be left this way.
		case KeyEvent.KEYCODE_BACK:
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
