/*
 * Part of the stand-in game server (GameServer): the ranked crossword ("crazy levels") and its boards.
 * Its levels are the game's own config_question0..4, the same the offline crossword plays, so an
 * offline player's boards can be pushed on. It keeps each player's levels passed, saved board and
 * 金币 spent, and ranks the players against a roster of stand-in players: some are the player's
 * friends, the rest of the world with every player the server knows.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class Rank implements Area {

	/** Rows on a board page. */
	public static final int PAGE = 10;
	/** The main level all the ranked levels belong to. */
	public static final int MAIN_LEVEL = 1;
	/** 金币 for each level solved, as DefeatRewardDialog shows. */
	public static final int REWARD = 3;

	private final GameServer server;
	/** Each level: its map, then its words as {id, type, ques, ans, sel}. */
	private final List<String[][]> levels = new ArrayList<String[][]>();
	/** The stand-in players: {name, levels passed}; the first FRIENDS are everyone's friends. */
	private final List<String[]> roster = new ArrayList<String[]>();
	private static final int FRIENDS = 12;
	private final Map<GameServer.Player, Crossword> crosswords = new HashMap<GameServer.Player, Crossword>();

	/**
	 * One player's ranked crossword: levels passed, the saved board of the next level, and the levels
	 * passed when the friends surpassed were last reported.
	 */
	private static class Crossword {
		int passed, reported;
		String map;
	}

	public Rank(GameServer server) {
		this.server = server;
		for (int n = 0; n < 5; n++) {
			Element level = GameServer.gameData("config_question" + n);
			List<String[]> rows = new ArrayList<String[]>();
			rows.add(new String[] {tag(level, "map")});
			for (Element word : GameServer.elements(level, "item")) {
				rows.add(new String[] {tag(word, "id"), tag(word, "type"), tag(word, "ques"), tag(word, "ans"),
					tag(word, "sel")});
			}
			levels.add(rows.toArray(new String[0][]));
		}
		for (int i = 0; i < 30; i++) {
			roster.add(new String[] {(i < FRIENDS ? "好友" : "路人") + (i + 1), "" + i * 7 % 6});
		}
	}

	private static String tag(Element parent, String name) {
		List<Element> value = GameServer.elements(parent, name);
		return value.isEmpty() ? "" : value.get(0).getTextContent();
	}

	private Crossword of(GameServer.Player player) {
		if (!crosswords.containsKey(player)) {
			crosswords.put(player, new Crossword());
		}
		return crosswords.get(player);
	}

	@Override
	public Object answer(GameServer.Player player, String command, JSONObject data) throws JSONException {
		Crossword mine = of(player);
		switch (command) {
		case "text/getFriendBoard":
			return board(player, true, data.optInt("page", 1));
		case "text/getWorldBoard":
			return board(player, false, data.optInt("page", 1));
		case "text/getProgress":
			return new JSONObject().put("finishAllLevel", mine.passed >= levels.size() ? 1 : 0)
					.put("progress", new JSONObject().put("mainLevel", MAIN_LEVEL).put("subLevel", mine.passed));
		case "text/pushProcess": {
			// The offline boards from the player's level on: full ones are levels passed, one with an
			// empty cell is kept as the next level's board.
			JSONArray maps = data.getJSONArray("map");
			for (int i = 0; i < maps.length() && mine.passed < levels.size(); i++) {
				if (Arrays.asList(Arrays.copyOf(maps.getString(i).split("\\|", -1), 64)).contains("")) {
					mine.map = maps.getString(i);
					break;
				}
				mine.passed++;
				mine.map = null;
			}
			player.add("chip", -data.optInt("chip"));
			return new JSONObject();
		}
		case "text/getQues": {
			String[][] level = levels.get(Math.min(mine.passed, levels.size() - 1));
			JSONArray words = new JSONArray();
			for (int i = 1; i < level.length; i++) {
				words.put(new JSONObject().put("id", level[i][0]).put("type", level[i][1]).put("ques", level[i][2])
						.put("ans", level[i][3]).put("sel", level[i][4]));
			}
			return new JSONObject().put("map", mine.map == null ? level[0][0] : mine.map).put("mainLevel", MAIN_LEVEL)
					.put("subLevel", mine.passed).put("ques", new JSONObject().put("ques", words));
		}
		case "text/finishLevel": {
			player.add("chip", -data.getInt("chip"));
			mine.passed++;
			mine.map = null;
			int all = mine.passed >= levels.size() ? 1 : 0;
			if (all == 0) {
				player.add("chip", REWARD);
			}
			List<String[]> world = world(player, false);
			int beaten = 0;
			for (String[] other : world) {
				beaten += Integer.parseInt(other[1]) < mine.passed ? 1 : 0;
			}
			return new JSONObject().put("beat", (double) beaten / (world.size() - 1)).put("finishAllLevel", all);
		}
		case "text/saveProgress": {
			player.add("chip", -data.getInt("chip"));
			mine.map = data.getString("map");
			JSONArray surpassed = new JSONArray();
			List<String[]> friends = world(player, true);
			for (String[] friend : friends) {
				int passed = Integer.parseInt(friend[1]);
				if (passed >= mine.reported && passed < mine.passed) {
					surpassed.put(new JSONObject().put("name", friend[0]).put("url", friend[2]).put("SL", "" + passed));
				}
			}
			mine.reported = mine.passed;
			return new JSONObject().put("surpassFriend", surpassed).put("myPos", "" + place(friends, player))
					.put("SL", "" + mine.passed).put("canShare", surpassed.length() > 0 ? "1" : "0");
		}
		default:
			return null;
		}
	}

	/**
	 * The player's friends or the whole world (the roster and the server's players), most levels first,
	 * each {name, levels passed, head url, id}; the player comes after those level with them.
	 */
	private List<String[]> world(GameServer.Player player, boolean friends) {
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < (friends ? FRIENDS : roster.size()); i++) {
			rows.add(new String[] {roster.get(i)[0], roster.get(i)[1], GameServer.HOST + "/head/r" + i + ".png", "r" + i});
		}
		for (GameServer.Player other : server.players.values()) {
			if (other != player && !friends) {
				rows.add(row(other));
			}
		}
		rows.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		int at = 0;
		while (at < rows.size() && Integer.parseInt(rows.get(at)[1]) >= of(player).passed) {
			at++;
		}
		rows.add(at, row(player));
		return rows;
	}

	private String[] row(GameServer.Player player) {
		return new String[] {player.name, "" + of(player).passed, GameServer.HOST + "/head/" + player.uid + ".png",
			player.uid};
	}

	/** The player's place (from 0) on a board. */
	private static int place(List<String[]> rows, GameServer.Player player) {
		int at = 0;
		while (!rows.get(at)[3].equals(player.uid)) {
			at++;
		}
		return at;
	}

	private JSONObject board(GameServer.Player player, boolean friends, int page) throws JSONException {
		List<String[]> rows = world(player, friends);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, rows.size()); i++) {
			String[] row = rows.get(i);
			list.put(new JSONObject().put("n", row[0]).put("sl", Integer.parseInt(row[1])).put("id", row[3])
					.put("ml", MAIN_LEVEL).put("i", row[2]).put("p", i + 1));
		}
		return new JSONObject().put("page", page).put("totalPage", (rows.size() + PAGE - 1) / PAGE)
				.put("myPos", place(rows, player) + 1).put("list", list);
	}
}
