/*
 * Part of the stand-in game server (GameServer): what reaches the player outside a game. It credits
 * the reward of a WeChat share (reward/commonReward), gives the menu's banner state with its own
 * banners (mobile/getBannerInfo) and serves their images and the package a download banner names,
 * and answers the push server's poll (push-server.example/common/mobile_push_system.ngi) with its
 * messages for the player. The banners, push messages, times and share reward are settings.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Outreach implements Area {

	/** Colours of the banner images, one per banner number (1, 2, ...), so they tell apart. */
	public static final int[] BANNER_COLOURS = { 0xd03030, 0x3050d0, 0x30a040, 0xe0a020 };

	/** Settings: the banner times (seconds) mobile/getBannerInfo gives. */
	public int exTime = 30, txTime = 30, ownTime = 5;
	/**
	 * Setting: the own banners {img, show, action, url}; action "0" opens url, "1" downloads and
	 * installs the package at url.
	 */
	public final List<String[]> banners = new ArrayList<String[]>(Arrays.asList(
			new String[] { GameServer.HOST + "/banner/1.png", "1", "0", "http://app.example/banner1.html" },
			new String[] { GameServer.HOST + "/banner/2.png", "1", "1", GameServer.HOST + "/banner/game2.apk" }));
	/**
	 * Setting: the push messages every signed-in player gets {title, text, url}; an empty url makes
	 * a message that opens the game (action "0"), another one opens the url (action "1").
	 */
	public final List<String[]> pushMessages = new ArrayList<String[]>(Arrays.asList(
			new String[] { "精力已恢复", "你的精力已经满了，快来闯关吧", "" },
			new String[] { "新活动", "答题赢金币活动开始了", "http://app.example/act.html" }));
	/** Setting: the 金币 (chip) a completed WeChat share earns. */
	public int shareChips = 100;

	private final GameServer server;

	Outreach(GameServer server) {
		this.server = server;
	}

	@Override
	public Object answer(GameServer.Player player, String command, JSONObject data) throws JSONException {
		switch (command) {
		case "reward/commonReward":
			player.add("chip", shareChips);
			return new JSONObject().put("type", data.getInt("type")).put("reward", new JSONArray()
					.put(new JSONObject().put("id", "chip").put("num", "" + shareChips)));
		case "mobile/getBannerInfo": {
			JSONArray mbf = new JSONArray();
			for (String[] banner : banners) {
				mbf.put(new JSONObject().put("img", banner[0]).put("show", banner[1])
						.put("action", banner[2]).put("url", banner[3]));
			}
			return new JSONObject().put("txShow", server.txShow).put("exTime", exTime)
					.put("txTime", txTime).put("ownTime", ownTime).put("mbf", mbf);
		}
		default:
			return null;
		}
	}

	@Override
	public Object page(String host, String path, Map<String, String> form) throws JSONException, IOException {
		if (path.equals("/common/mobile_push_system.ngi")) {
			return new JSONObject().put("ret", 0).put("data", new JSONObject().put("msg", pushes(form)));
		}
		if (path.matches("/banner/\\d+\\.png")) {
			int number = Integer.parseInt(path.replaceAll("\\D", ""));
			return GameServer.png(320, 50, BANNER_COLOURS[(number - 1) % BANNER_COLOURS.length]);
		}
		if (path.matches("/banner/[^/]+\\.apk")) {
			return ("stand-in package " + path).getBytes(StandardCharsets.UTF_8);
		}
		return null;
	}

	/** The push messages of the player whose session the form names; none for an unknown one. */
	private JSONArray pushes(Map<String, String> form) throws JSONException {
		GameServer.Player player = server.playerOf(form);
		JSONArray messages = new JSONArray();
		for (int i = 0; player != null && i < pushMessages.size(); i++) {
			String[] message = pushMessages.get(i);
			messages.put(new JSONObject().put("title", message[0]).put("msg", player.name + "，" + message[1])
					.put("action", message[2].isEmpty() ? "0" : "1").put("url", message[2])
					.put("type", "1").put("idx", "" + i));
		}
		return messages;
	}
}
