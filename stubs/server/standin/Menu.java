/*
 * Part of the stand-in game server (GameServer): the main menu's dialogs. It answers the activity
 * centre (act/mobileActCenter and its rewards), the daily gift, the monthly sign-in and the ten-wins
 * reward (act/run), the gift configs (mobile/getConfig), and the gift service pages
 * (common/message.ngi, common/free_gift.ngi) on both hosts the game names. What each call changes
 * is kept in the player's record, so a later sign-in shows it. The friends' messages are its own
 * test data, the same three for each new player.
 */
package standin;

import java.awt.Color;
import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu implements Area {

	/** The daily gift of each of the 7 days in a row, by slot (the client shows no slot 4 or 8). */
	private static final int[][][] EVERYDAY_GIFT = { { { 10, 100 } }, { { 10, 150 }, { 6, 1 } },
			{ { 10, 200 }, { 1, 1 } }, { { 10, 250 }, { 7, 2 } }, { { 10, 300 }, { 2, 1 } },
			{ { 10, 400 }, { 3, 1 } }, { { 10, 500 }, { 12, 1 }, { 6, 2 } } };
	/** The rewards for 7, 14, 21 and 28 days signed in a month: item, count. */
	private static final String[][] SIGN_REWARD = { { "chip", "200" }, { "prop_20", "1" },
			{ "coin", "20" }, { "cash", "5" } };
	/** The ten-wins reward: item, count. */
	private static final String[][] WINS_REWARD = { { "chip", "300" }, { "energy", "2" } };
	/** Re-signs allowed a day. */
	private static final int RESIGNS = 3;

	private final GameServer server;
	/** The date of the daily rewards and the sign-in: today, or one a test sets. */
	public LocalDate date;
	private final Map<GameServer.Player, Record> records = new HashMap<GameServer.Player, Record>();

	public Menu(GameServer server) {
		this.server = server;
	}

	/** One player's record of the menu's rewards and messages. */
	private static class Record {
		final Set<LocalDate> signed = new HashSet<LocalDate>();
		LocalDate reSignedOn, giftTakenOn, winsRewardOn, receivedOn;
		int reSignNum, giftDays, receiveDay;
		/** The day each activity-centre entry's reward was last taken, by entry id. */
		final Map<String, LocalDate> claimed = new HashMap<String, LocalDate>();
		/** The friends' messages by id: gifts sent to the player and their asks for one. */
		final Map<String, JSONObject> sendGift = new LinkedHashMap<String, JSONObject>();
		final Map<String, JSONObject> askGift = new LinkedHashMap<String, JSONObject>();

		Record() throws JSONException {
			sendGift.put("1", friend("1", "F1001", "小明").put("status", 0));
			sendGift.put("2", friend("2", "F1002", "小刚").put("status", 1));
			askGift.put("3", friend("3", "F1003", "小红"));
		}
	}

	private Record record(GameServer.Player player) throws JSONException {
		if (!records.containsKey(player)) {
			records.put(player, new Record());
		}
		return records.get(player);
	}

	/** The day the menu's daily rewards and the sign-in count as today. */
	private LocalDate today() {
		return date != null ? date : LocalDate.now();
	}

	/** Records the player's sign-in on a day past, as a test's history. */
	public void signedOn(GameServer.Player player, LocalDate day) throws JSONException {
		record(player).signed.add(day);
	}

	private static JSONObject friend(String id, String friendId, String name) throws JSONException {
		return new JSONObject().put("id", id).put("giftId", "vigour").put("friendId", friendId)
				.put("friendName", name).put("avatarUrl", GameServer.HOST + "/head/" + friendId + ".png");
	}

	@Override
	public Object answer(GameServer.Player player, String command, JSONObject data) throws JSONException {
		switch (command) {
		case "act/mobileActCenter":
			return actCenter();
		case "act/mobileActCenterGetReward": {
			Record record = record(player);
			String id = data.getString("id");
			if (today().equals(record.claimed.get(id))) {
				return new JSONObject().put("ret", 1);
			}
			record.claimed.put(id, today());
			JSONObject reward = actCenter().getJSONArray("actList").getJSONObject(Integer.parseInt(id))
					.getJSONObject("reward");
			for (Iterator<String> slots = reward.keys(); slots.hasNext();) {
				String slot = slots.next();
				player.add(server.shop.itemOfSlot(slot), reward.getInt(slot));
			}
			return new JSONObject().put("ret", 0);
		}
		case "act/run": {
			JSONObject actData = act(player, record(player), data.getString("actName"),
					data.getString("actFunc"), data.optJSONObject("actData"));
			return actData == null ? null : new JSONObject().put("actName", data.getString("actName"))
					.put("actFunc", data.getString("actFunc")).put("actData", actData);
		}
		case "mobile/getConfig": {
			JSONObject config = new JSONObject();
			JSONArray keys = data.getJSONArray("keys");
			for (int i = 0; i < keys.length(); i++) {
				config.put(keys.getString(i), new JSONObject().put("ver", 1).put("data", config(keys.getString(i))));
			}
			return new JSONObject().put("config", config);
		}
		default:
			return null;
		}
	}

	/** The activity centre: one entry for each action code 0-10, in that order (id = code). */
	private JSONObject actCenter() throws JSONException {
		JSONArray list = new JSONArray()
				.put(entry(0, "冷兔快讯", "看看冷兔大学堂的新鲜事", "去看看", "", 0))
				.put(entry(1, "关注微信", "扫码关注冷兔大学堂的微信公众号", "关注", "", 0))
				.put(entry(2, "分享有礼", "把冷兔大学堂分享到QQ空间，每天可领5个冷钻", "分享", "", 0)
						.put("reward", new JSONObject().put("8", "5")))
				.put(entry(3, "邀请有礼", "向QQ好友索要礼物，每天可领100金币", "邀请", "", 0)
						.put("reward", new JSONObject().put("10", "100")))
				.put(entry(4, "免费礼物", "每天给好友送礼物，还能得冷钻", "送礼", "", 0))
				.put(entry(5, "实时对战", "", "", GameServer.HOST + "/act/5.png", 0))
				.put(entry(6, "每日10胜", "每天赢得10场对战可领取奖励", "查看", "", 3))
				.put(entry(7, "喊TA快来玩", "喊微信好友一起来答题", "去喊", "", 0))
				.put(entry(8, "每日登录礼包", "连续登录7天，礼包越来越大", "领取", "", 2))
				.put(entry(9, "每月签到", "每天签到得冷钻，累计签到还有大礼", "签到", "", 1))
				.put(entry(10, "赚冷钻", "", "", GameServer.HOST + "/act/10.png", 0));
		int pop = server.startPopUps ? 1 : 0;
		return new JSONObject().put("centerPop", pop).put("isNew", 0).put("actList", list);
	}

	/** An entry: a text card, or an image banner when img is given; popSort > 0 pops it up at start. */
	private JSONObject entry(int code, String title, String desc, String btText, String img, int popSort)
			throws JSONException {
		boolean pop = popSort > 0 && server.startPopUps;
		return new JSONObject().put("id", "" + code).put("title", title).put("desc", desc)
				.put("lowestVer", "1.0").put("type", img.isEmpty() ? "2" : "1").put("sort", "" + code)
				.put("new", code == 9 ? "1" : "0").put("hot", code == 2 ? "1" : "0").put("btAction", "" + code)
				.put("btShow", btText.isEmpty() ? "0" : "1").put("btText", btText).put("img", img)
				.put("link", "http://rabbit-app.example/news.html").put("pop", pop ? "1" : "0")
				.put("popSort", "" + popSort).put("reward", new JSONObject());
	}

	/** The data of one gift config of mobile/getConfig. */
	private static JSONArray config(String key) throws JSONException {
		JSONArray data = new JSONArray();
		if (key.equals("everydayGift")) {
			for (int[][] day : EVERYDAY_GIFT) {
				JSONObject gift = new JSONObject();
				for (int[] slot : day) {
					gift.put("" + slot[0], slot[1]);
				}
				data.put(gift);
			}
		} else if (key.equals("signReward")) {
			for (int i = 0; i < SIGN_REWARD.length; i++) {
				data.put(new JSONObject().put("day", "" + 7 * (i + 1)).put("reward", new JSONArray()
						.put(new JSONObject().put("item", SIGN_REWARD[i][0]).put("num", SIGN_REWARD[i][1]))));
			}
		} else if (key.equals("freeGift")) {
			data.put(new JSONObject().put("name", "精力").put("lock", "0").put("id", "vigour")
					.put("desc", "送给好友1点精力").put("url", "").put("sort", "1"));
		}
		return data;
	}

	/** The actData of one act/run function of the menu's, or null when it isn't the menu's. */
	private JSONObject act(GameServer.Player player, Record record, String name, String func, JSONObject data)
			throws JSONException {
		LocalDate today = today();
		if (name.equals("mobileLoadingReward")) {
			// Days in a row: a day missed starts the 7 days again.
			if (record.giftTakenOn != null && record.giftTakenOn.isBefore(today.minusDays(1))) {
				record.giftDays = 0;
			}
			boolean taken = today.equals(record.giftTakenOn);
			if (func.equals("reward") && !taken) {
				record.giftTakenOn = today;
				for (int[] slot : EVERYDAY_GIFT[record.giftDays++ % 7]) {
					player.add(server.shop.itemOfSlot("" + slot[0]), slot[1]);
				}
				taken = true;
			}
			int day = (taken ? record.giftDays - 1 : record.giftDays) % 7 + 1;
			return new JSONObject().put("TS", taken ? 1 : 0).put("RI", day).put("AST", 1);
		}
		if (name.equals("vsReward")) {
			boolean reached = player.duelWinsToday >= 10;
			JSONArray reward = new JSONArray();
			if (func.equals("receive") && reached && !today.equals(record.winsRewardOn)) {
				record.winsRewardOn = today;
				reward = grant(player, WINS_REWARD);
			}
			return new JSONObject().put("num", player.duelWinsToday).put("needNum", 10).put("title", "每日10胜")
					.put("msg", "每天赢得10场对战可领取奖励")
					.put("hasReward", today.equals(record.winsRewardOn) ? "1" : "0").put("reward", reward);
		}
		if (!name.equals("signReward")) {
			return null;
		}
		int reSignNum = today.equals(record.reSignedOn) ? record.reSignNum : 0;
		if (func.equals("sign") && record.signed.add(today)) {
			player.add("coin", 10);
		} else if (func.equals("reSign") && player.count(data.getString("itemId")) > 0 && reSignNum < RESIGNS
				&& data.getInt("day") < today.getDayOfMonth()
				&& record.signed.add(today.withDayOfMonth(data.getInt("day")))) {
			player.add(data.getString("itemId"), -1);
			player.add("coin", 10);
			record.reSignedOn = today;
			record.reSignNum = ++reSignNum;
		}
		JSONObject sign = new JSONObject();
		int signedDays = 0;
		for (int day = 1; day <= today.getDayOfMonth(); day++) {
			boolean signed = record.signed.contains(today.withDayOfMonth(day));
			signedDays += signed ? 1 : 0;
			if (signed || day < today.getDayOfMonth()) {
				sign.put("" + day, signed ? 1 : 2);
			}
		}
		int receiveDay = record.receivedOn != null && record.receivedOn.getMonth() == today.getMonth()
				&& record.receivedOn.getYear() == today.getYear() ? record.receiveDay : 0;
		if (func.equals("receive") && data.getInt("day") > receiveDay && data.getInt("day") <= signedDays
				&& data.getInt("day") % 7 == 0 && data.getInt("day") / 7 <= SIGN_REWARD.length) {
			receiveDay = record.receiveDay = data.getInt("day");
			record.receivedOn = today;
			grant(player, new String[][] { SIGN_REWARD[receiveDay / 7 - 1] });
		}
		return new JSONObject().put("sign", sign).put("totalDays", "" + today.lengthOfMonth())
				.put("month", "" + today.getMonthValue()).put("today", "" + today.getDayOfMonth())
				.put("reSignNum", "" + reSignNum).put("totalReSignNum", "" + RESIGNS)
				.put("signedDays", "" + signedDays).put("receiveDay", "" + receiveDay);
	}

	/** Grants the items (item, count) and returns them as [{id, num}]. */
	private static JSONArray grant(GameServer.Player player, String[][] items) throws JSONException {
		JSONArray reward = new JSONArray();
		for (String[] item : items) {
			player.add(item[0], Integer.parseInt(item[1]));
			reward.put(new JSONObject().put("id", item[0]).put("num", item[1]));
		}
		return reward;
	}

	@Override
	public Object page(String host, String path, Map<String, String> form) throws JSONException, IOException {
		if (path.matches("/act/\\d+\\.png")) {
			// A placeholder banner image: a solid bar, its colour by the entry's code.
			int code = Integer.parseInt(path.replaceAll("\\D", ""));
			return GameServer.png(320, 60, Color.getHSBColor(code / 11f, 0.6f, 0.9f).getRGB());
		}
		if (!host.equals("rabbit-app.example") && !host.equals("gifts.example")) {
			return null;
		}
		GameServer.Player player = server.playerOf(form);
		if (player == null || !(path.equals("/common/message.ngi") || path.equals("/common/free_gift.ngi"))) {
			return null;
		}
		synchronized (server) {
			return giftService(player, record(player), form);
		}
	}

	/** The reply of the gift service (message.ngi, free_gift.ngi) to one request, by its func. */
	private static JSONObject giftService(GameServer.Player player, Record record, Map<String, String> form)
			throws JSONException {
		JSONObject data = new JSONObject();
		switch (form.get("func")) {
		case "get":
			data.put("sendGift", new JSONArray(record.sendGift.values()))
					.put("askGift", new JSONArray(record.askGift.values()));
			break;
		case "readMessage": {
			// Each message read is taken off; a gift sent to the player is credited.
			boolean gifts = form.get("type").equals("sendGift");
			JSONArray ids = new JSONArray(form.get("id"));
			JSONArray result = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				JSONObject message = (gifts ? record.sendGift : record.askGift).remove(ids.getString(i));
				if (message != null && gifts) {
					player.add(message.getString("giftId"), 1);
				}
				result.put(message == null ? 1 : 0);
			}
			data.put("result", result);
			break;
		}
		case "sendGift":
			// The sender gets 2 冷钻 for each friend the gift goes to.
			data.put("coin", 2 * form.get("friend").split(",").length);
			player.add("coin", data.getInt("coin"));
			break;
		case "rewardGift": {
			JSONArray result = new JSONArray();
			for (int i = new JSONObject(form.get("friend")).length(); i > 0; i--) {
				result.put(new JSONObject().put("success", "0"));
			}
			data.put("result", result);
			break;
		}
		default:
			break;
		}
		return new JSONObject().put("ret", 0).put("data", data);
	}
}
