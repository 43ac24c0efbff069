/*
 * Keeps four JSON configs (pack, everydayGift, freeGift and signReward) as strings in the private
 * "GameConfig" preferences, each holding a "ver" number and a "data" array. applyConfigVersions
 * compares the versions in a server reply with the stored ones and seeds the pack config from
 * bundled XML when none is stored. It then either reports success or asks the server for the
 * outdated keys, and ConfigCallback stores that reply through saveGiftConfigs. The load methods
 * turn the stored JSON into item lists. Every outcome goes to the static callback, so setCallback
 * must run before applyConfigVersions.
 */
package com.obrabex.apps.rabbit.data2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.actions.StringCallback;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.FreeGift;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigStore {	
	/**
	 * Shared with ConfigCallback, which reports the result of the server request through it.
	 */
	static StringCallback callback;
    
	/**
	 * Returns the stored config's "ver". It returns def when the key is absent or empty, or when
	 * the text is not JSON with an integer "ver"; parse errors are only logged.
	 */
	private static int getSavedVersion(Context context, String key, int def) {
	    SharedPreferences records = context.getSharedPreferences("GameConfig", Context.MODE_PRIVATE);
		String json = records.getString(key, "");
		if (!json.equals("")) {
			try {
				JSONObject config = new JSONObject(json);
				def = config.getInt("ver");
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
		return def;
	}
	
	public static void applyConfigVersions(Context context, JSONObject result) {
		try {
			JSONObject data = result.getJSONObject("data");
			JSONObject confVer = data.getJSONObject("confVer");
			
			int newVer_package = confVer.getInt("pack");
			int newVer_everyday = confVer.getInt("everydayGift");
			int newVer_freeGift = confVer.getInt("freeGift");
			int newVer_signReward = confVer.getInt("signReward");
			
			// A stored version of 0 also stands for no stored config.
			int saveVer_package = getSavedVersion(context, "pack", 0);
			int saveVer_everyday = getSavedVersion(context, "everydayGift", 0);
			int saveVer_freeGift = getSavedVersion(context, "freeGift", 0);
			int saveVer_signReward = getSavedVersion(context, "signReward", 0);

			// No pack config stored yet: seed it from the bundled XML
			if (saveVer_package == 0) {
				savePackConfig(context);
				// Re-read so that the comparisons below use the version of the freshly seeded
				// config.
				saveVer_package = getSavedVersion(context, "pack", 0);
			}
			
			Logger.logError("newVer_package = " + newVer_package + ",saveVer_package = " + saveVer_package);
			Logger.logError("newVer_everyday = " + newVer_everyday + ",saveVer_everyday = " + saveVer_everyday);
			Logger.logError("newVer_freeGift = " + newVer_freeGift + ",saveVer_freeGift = " + saveVer_freeGift);
			Logger.logError("newVer_signReward = " + newVer_signReward + ",saveVer_signReward = " + saveVer_signReward);
			
			// Loaded from what is stored now, before any newer pack requested below arrives.
			GameResources.packItems = ConfigStore.loadPackItems(context);
			
			List<String> keys = new ArrayList<String>();
			// Only a strictly newer server version triggers a download. Server 5 against saved 3
			// adds the key; 3 against 3 does not.
			if (newVer_package > saveVer_package)
				keys.add("pack");
			if (newVer_everyday > saveVer_everyday)
				keys.add("everydayGift");
			if (newVer_freeGift > saveVer_freeGift)
				keys.add("freeGift");
			if (newVer_signReward > saveVer_signReward)
				keys.add("signReward");

			// When nothing is outdated no request is made, so success is reported at once.
			if (keys.isEmpty()) {
				callback.onSuccess("");
			} else {
				requestConfigKeys(context, keys);
			}		
		} catch (JSONException e) {
			Logger.logException(e);
			callback.onFailure("");
		}
	}
	
	public static void setCallback(StringCallback callback) {
		ConfigStore.callback = callback;
	}
	
	/**
	 * Turns the bundled pack XML into the same shape the server sends: a "data" array of item
	 * objects plus a fixed nonzero "ver". Because that version is nonzero, the seeding in
	 * applyConfigVersions is not repeated.
	 */
	private static JSONObject buildPackConfig(Context context) {
		JSONObject config = null;
		Resources resource = context.getResources();
		XmlResourceParser parser = resource.getXml(R.xml.config_package);
		List<PurchaseItem> packItems = null;
		try {
			packItems = parsePackItems(parser);
		} catch (XmlPullParserException e) {
			Logger.logException(e);
		} catch (IOException e) {
			Logger.logException(e);
		}
		// The parser is closed whether or not parsing succeeded.
		parser.close();
		
		config = new JSONObject();
		try {
			JSONArray data = new JSONArray();			
			for (PurchaseItem p : packItems) {
				JSONObject jp = new JSONObject();
			    jp.put("id", p.id);
			    jp.put("payType", p.payType);
			    jp.put("coin", p.coin);
			    jp.put("chip", p.chip);	
			    jp.put("money", p.money);
			    jp.put("cash", p.cash);
			    jp.put("free", p.free);
			    jp.put("name", p.name);
			    jp.put("desc", p.desc);
			    data.put(jp);
			}
			config.put("data", data);
			config.put("ver", 20131000);
		} catch (JSONException e) {
			config = null;
		}
		return config;
	}
	
	private static void savePackConfig(Context context) {
		JSONObject json = buildPackConfig(context);
		saveConfig(context, "pack", json);
	}
	
	/**
	 * Walks every parse event until END_DOCUMENT and builds an item from each "definition" start
	 * tag. Attributes are read by position 0 to 10, so the XML must list them in that order; the
	 * url is left empty.
	 */
	private static List<PurchaseItem> parsePackItems(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		List<PurchaseItem> items = new ArrayList<PurchaseItem>();
		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			switch (parser.getEventType()) {
			case XmlPullParser.START_TAG:
				if ("definition".equals(parser.getName())) {
					String itemId = parser.getAttributeValue(0);
					String isOnSale = parser.getAttributeValue(1);
					String payType = parser.getAttributeValue(2);
					String coin = parser.getAttributeValue(3);
					String chip = parser.getAttributeValue(4);
					String money = parser.getAttributeValue(5);					
					String cash = parser.getAttributeValue(6);
					String isMax = parser.getAttributeValue(7);
					String free = parser.getAttributeValue(8);
					String itemName = parser.getAttributeValue(9);
					String desc = parser.getAttributeValue(10);

					PurchaseItem i=new PurchaseItem(itemId, isOnSale, payType, coin, chip, money, cash, isMax, free, itemName, desc, "");
					items.add(i);
				}
			}
			// Advancing on every event, not only on matched tags, is what moves the loop forward.
			parser.next();
		}
		return items;
	}	
	
	/**
	 * Requires "data" then "config" in the reply and throws otherwise. Each of the four sections
	 * is then saved on its own, and a missing or unreadable section is skipped without touching
	 * the stored one.
	 */
	static void saveGiftConfigs(Context context, JSONObject result) 
			throws JSONException {
		JSONObject data = result.getJSONObject("data");
		JSONObject config = data.getJSONObject("config");
		
		try {
			JSONObject freeGifts = config.getJSONObject("freeGift");
			Logger.logError(freeGifts.toString());
			saveConfig(context, "freeGift", freeGifts);
		} catch (Exception e) {			
		}	
	    
		try {
			JSONObject packItems = config.getJSONObject("pack");
			saveConfig(context, "pack", packItems);
			Logger.logError(packItems.toString());
		} catch (Exception e) {
		}	
		
		try {
			JSONObject everydayGift = config.getJSONObject("everydayGift");
			saveConfig(context, "everydayGift", everydayGift);
			Logger.logError(everydayGift.toString());
		} catch (Exception e) {
		}	
		
		try {
			JSONObject signReward = config.getJSONObject("signReward");
			saveConfig(context, "signReward", signReward);
			Logger.logError(signReward.toString());
		} catch (Exception e) {
		}	
	}
	
	/**
	 * commit writes synchronously and replaces any earlier value under the key.
	 */
	private static void saveConfig(Context context, String key, JSONObject config) {
	    SharedPreferences records = context.getSharedPreferences("GameConfig", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = records.edit();
	    editor.putString(key, config.toString());
	    editor.commit();
	}
	
	/**
	 * Sends one getConfig command under "mobile" with a body such as {"keys":["pack","freeGift"]};
	 * ConfigCallback handles the reply.
	 */
	private static void requestConfigKeys(Context context, List<String> keys) {
		ServerRequester requester = new ServerRequester(context);
	    requester.setListener(new ConfigCallback(context));
	    JSONObject json = new JSONObject();
	    JSONArray keysArray = new JSONArray();
	    for (String key : keys) {
	    	keysArray.put(key);
	    }
	    
	    try {
			json.put("keys", keysArray);
		} catch (JSONException e) {
			Logger.logException(e);
		}
	    requester.addCommand("mobile", "getConfig", json);
	    requester.requestCommandList();
	}

	/**
	 * Rebuilds purchase items from the stored pack config, fixing isOnSale to "0" and isMax to
	 * "1"; url is optional and defaults to empty. With nothing stored, the empty string fails to
	 * parse, and the result is null rather than an empty list. A missing required field also gives
	 * null.
	 */
	public static List loadPackItems(Context context) {
		SharedPreferences records = context.getSharedPreferences("GameConfig", Context.MODE_PRIVATE);
		String json = records.getString("pack", "");
		List results = new ArrayList();
		try {
			JSONObject packItems = new JSONObject(json);
			JSONArray packs = packItems.getJSONArray("data");
			
			for (int i = 0; i < packs.length(); ++i) {
				JSONObject obj = packs.getJSONObject(i);
				String itemId = obj.getString("id");
				String isOnSale = "0";
				String payType = obj.getString("payType");
				String coin = obj.getString("coin");
				String chip = obj.getString("chip");
				String money = obj.getString("money");
				String cash = obj.getString("cash");
				String isMax = "1";
				String free = obj.getString("free");
				String name = obj.getString("name");
				String desc = obj.getString("desc");
				String url = "";
				try {
					url = obj.getString("url");
				} catch  (Exception e) {					
				}

				PurchaseItem p = new PurchaseItem(itemId, isOnSale, payType, coin, chip, money, cash, isMax, free, name, desc, url);
				results.add(p);
			}
		} catch (JSONException e) {
			Logger.logException(e);
			results = null;
		}
		return results;
	}
	
	/**
	 * Every entry needs name, lock, id, desc, url and sort. One missing field, or no stored
	 * config, makes the whole result null.
	 */
	public static List loadFreeGifts(Context context) {
		SharedPreferences records = context.getSharedPreferences("GameConfig", Context.MODE_PRIVATE);
		String json = records.getString("freeGift", "");
		List results = new ArrayList();
		try {
			JSONObject freeGifts = new JSONObject(json);
			JSONArray gifts = freeGifts.getJSONArray("data");
			for (int i = 0; i < gifts.length(); ++i) {
				JSONObject nextGift = gifts.getJSONObject(i);
				String name = nextGift.getString("name");
				String lock = nextGift.getString("lock");
				String id = nextGift.getString("id");
				String desc = nextGift.getString("desc");
				String url = nextGift.getString("url");
				String sort = nextGift.getString("sort");
				FreeGift gift = new FreeGift(name, lock, id, desc, url, sort);
				results.add(gift);
			}
		} catch (JSONException e) {
			Logger.logException(e);
			results = null;
		}	
		return results;
	}
	
	/**
	 * Each entry becomes an ItemBundle through buildGiftItem and is named by its 1-based position.
	 */
	public static List loadEverydayGifts(Context context) {
		SharedPreferences records = context.getSharedPreferences("GameConfig", Context.MODE_PRIVATE);
		String json = records.getString("everydayGift", "");
		List results = new ArrayList();
		try {
			JSONObject everydayGifts = new JSONObject(json);
			JSONArray gifts = everydayGifts.getJSONArray("data");
			for (int i = 0; i < gifts.length(); ++i) {
				JSONObject gift = gifts.getJSONObject(i);
				ItemBundle giftItem = buildGiftItem(i, gift);
				results.add(giftItem);
			}
		} catch (JSONException e) {
			Logger.logException(e);
			results = null;
		}	
		return results;
	}
	
	/**
	 * Each entry gives a day and a reward list of item names and counts, with both numbers carried
	 * as strings. A missing field or no stored config returns null, while a non-numeric day or num
	 * throws NumberFormatException to the caller.
	 */
	public static List loadSignRewards(Context context) {
		SharedPreferences records = context.getSharedPreferences("GameConfig", Context.MODE_PRIVATE);
		String json = records.getString("signReward", "");
		List results = new ArrayList();
		try {
			JSONObject signRewards = new JSONObject(json);
			JSONArray array = signRewards.getJSONArray("data");
			for (int i = 0; i < array.length(); ++i) {
				JSONObject object = array.getJSONObject(i);
				int day = Integer.parseInt(object.getString("day"));
				JSONArray rewardsArray = object.getJSONArray("reward");
				ItemBundle rewards = new ItemBundle();
				for (int j = 0; j < rewardsArray.length(); ++j) {
					JSONObject reward = rewardsArray.getJSONObject(j);
					String itemName = reward.getString("item");
					int number = Integer.parseInt(reward.getString("num"));
					rewards.addByName(itemName, number);
				}
				SignReward signRwd = new SignReward(day, rewards);
				results.add(signRwd);
			}
		} catch (JSONException e) {
			Logger.logException(e);
			results = null;
		}	
		return results;
	}	
	
	// Reads the counts stored under the keys "0".."13"; missing keys count as 0.
	private static ItemBundle buildGiftItem(int i, JSONObject gift) {
		// For example, {"3":2,"10":100} gives counts[3]=2, counts[10]=100 and zeros elsewhere; the
		// first gift is named "1".
		int[] counts = new int[14];
		for (int j = 0; j < counts.length; ++j) {
			counts[j] = getIntOrZero(gift, "" + j);
		}
		
		ItemBundle giftItem = new ItemBundle("" + (i+1), counts);
		return giftItem;
	}
	
	/**
	 * Falls back to 0 when the key is missing or its value cannot be read as an int.
	 */
	private static int getIntOrZero(JSONObject gift, String key) {
		int value = 0;
		try {
			value = gift.getInt(key);
		} catch (JSONException e) {
		}
		return value;
	}

}
