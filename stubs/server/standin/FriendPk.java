/*
 * Part of the stand-in game server (GameServer): friend PK, the five-question challenges between a
 * player and the stand-in's own players (asyn/*, pack/useItem, mobile/getRoleOpenID). The stand-in's
 * players are its rivals, friends and network players: the first six are the player's friends (the
 * first of them is the QQ stand-in's friend), the rest network players, and the last six challenge a
 * player when the player first enters. They play their turn whenever the player enters (asyn/enterAsyn):
 * they answer the player's challenge, and challenge again once the player has seen the result. Each
 * player's challenges, and the vigour, props and diamonds they cost or earn, are kept per player.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendPk implements Area {

	/** The QQ stand-in's friend, whom mobile/getFriendOpenId names. */
	public static final String QQ_FRIEND = com.tencent.tauth.d.FRIEND_OPEN_ID;
	static final int PLAYERS = 18, FRIENDS = 6, CHALLENGERS = 6, PAGE = 5, QUESTIONS = 5;

	/** One of the stand-in's own players. */
	private static class Rival {
		final int index;
		final String uid, name, openId;

		Rival(int index) {
			this.index = index;
			uid = "" + (20001 + index);
			name = "兔友" + (index + 1);
			openId = index == 0 ? QQ_FRIEND : "STANDIN" + uid;
		}

		JSONObject row(int isFriend) throws JSONException {
			return new JSONObject().put("name", name).put("id", uid).put("level", 1 + index % 10)
					.put("icon", GameServer.HOST + "/head/" + uid + ".png").put("isFriend", isFriend);
		}
	}

	/** A player and one rival: their last challenge and how many each has won. */
	private static class Rivalry {
		boolean mine, seen;
		String pack;
		JSONArray ques, myAns, rivalAns;
		int wins, losses;

		/** The row's state: 0 accept, 2 see, 3 wait, 4 PK. */
		int state() {
			if (mine) {
				return rivalAns != null && !seen ? 2 : 3;
			}
			return myAns == null ? 0 : 4;
		}
	}

	private final List<Rival> rivals = new ArrayList<Rival>();
	/** Each player's rivalries by rival uid, by player uid, in the order they began. */
	private final Map<String, Map<String, Rivalry>> rivalries = new HashMap<String, Map<String, Rivalry>>();
	/** The questions each player plays now, and their pack. */
	private final Map<String, JSONArray> playing = new HashMap<String, JSONArray>();
	private final Map<String, String> playingPack = new HashMap<String, String>();
	/** Questions are dealt from the bank in turn. */
	private int dealt;

	public FriendPk() {
		for (int i = 0; i < PLAYERS; i++) {
			rivals.add(new Rival(i));
		}
	}

	@Override
	public Object answer(GameServer.Player player, String command, JSONObject data) throws JSONException {
		Map<String, Rivalry> mine = rivalries.get(player.uid);
		if (mine == null) {
			mine = new LinkedHashMap<String, Rivalry>();
			rivalries.put(player.uid, mine);
		}
		switch (command) {
		case "asyn/enterAsyn":
			playTurns(mine);
			return new JSONObject();
		case "asyn/getRival": {
			JSONArray rows = new JSONArray();
			for (Map.Entry<String, Rivalry> entry : mine.entrySet()) {
				Rival rival = rival(entry.getKey());
				Rivalry r = entry.getValue();
				rows.put(rival.row(rival.index < FRIENDS ? 1 : 0).put("state", r.state()).put("score",
						new JSONObject().put("week", new JSONObject().put("m", r.wins).put("u", r.losses))));
			}
			return page(data, "rival", rows);
		}
		case "asyn/getFriend":
		case "asyn/getNetRole": {
			boolean friends = command.endsWith("Friend");
			JSONArray rows = new JSONArray();
			for (Rival rival : rivals) {
				if (!mine.containsKey(rival.uid) && rival.index < FRIENDS == friends) {
					rows.put(rival.row(friends ? 1 : 0));
				}
			}
			return page(data, friends ? "friend" : "netRole", rows);
		}
		case "asyn/getResult": {
			// Seeing the result of one's challenge earns the diamonds its reward dialog shows.
			Rivalry r = mine.get(data.getString("uid"));
			if (!r.seen) {
				r.seen = true;
				player.add("coin", total(r.myAns) > total(r.rivalAns) ? 3 : 1);
			}
			JSONArray ques = new JSONArray();
			for (int i = 0; i < r.ques.length(); i++) {
				JSONObject q = new JSONObject(r.ques.getJSONObject(i).toString());
				JSONObject options = q.getJSONObject("option");
				for (String key : new String[] {"a", "b", "c", "d"}) {
					options.put(key, new JSONObject().put("desc", options.getString(key))
							.put("correct", key.equals("a") ? "1" : "0"));
				}
				JSONObject my = r.myAns.getJSONObject(i), their = r.rivalAns.getJSONObject(i);
				ques.put(new JSONObject().put("desc", q).put("Mtime", my.getDouble("time"))
						.put("Rtime", their.getDouble("time")).put("Mans", my.getInt("score"))
						.put("Rans", their.getInt("score")));
			}
			return new JSONObject().put("score", new JSONObject().put("score", new JSONObject()
					.put("m", total(r.myAns)).put("u", total(r.rivalAns))).put("ques", ques));
		}
		case "asyn/getStartPkQusetion": {
			JSONArray ques = deal();
			playing.put(player.uid, ques);
			playingPack.put(player.uid, data.getString("pack"));
			return ques;
		}
		case "asyn/getAcceptPkQuestion": {
			Rivalry r = mine.get(data.getString("uid"));
			playing.put(player.uid, r.ques);
			return new JSONObject().put("pack", r.pack).put("rivalAns", r.rivalAns).put("ques", r.ques);
		}
		case "pack/useItem": {
			player.add(data.getString("id"), -1);
			JSONObject question = Questions.plain(dealt, "" + dealt++);
			playing.get(player.uid).put(data.getInt("quesId"), question);
			return question;
		}
		case "asyn/newFinishPK": {
			player.add("vigour", -1);
			player.takeUsed(data.getJSONObject("itemIds"));
			JSONArray answers = data.getJSONArray("answer");
			boolean[] right = new boolean[answers.length()];
			double[] time = new double[answers.length()];
			for (int i = 0; i < right.length; i++) {
				right[i] = Questions.right(answers.getJSONObject(i));
				time[i] = answers.getJSONObject(i).getDouble("time");
			}
			String uid = data.getString("uid");
			Rivalry r = mine.get(uid);
			// Answering a rival's challenge earns the diamonds the reward dialog shows; a new one waits.
			if (r != null && r.state() == 0) {
				r.myAns = scored(right, time);
				settle(r);
				player.add("coin", total(r.myAns) > total(r.rivalAns) ? 3 : 1);
			} else {
				if (r == null) {
					r = new Rivalry();
					mine.put(uid, r);
				}
				challenge(r, true, playingPack.get(player.uid), playing.get(player.uid), scored(right, time));
			}
			return new JSONObject();
		}
		case "asyn/bragAddCoin":
			player.add("vigour", 2);
			return new JSONObject();
		case "mobile/getRoleOpenID": {
			JSONArray openIds = new JSONArray();
			JSONArray roleIds = data.getJSONArray("roleIds");
			for (int i = 0; i < roleIds.length(); i++) {
				openIds.put(rival(roleIds.getString(i)).openId);
			}
			return new JSONObject().put("openIds", openIds);
		}
		default:
			return null;
		}
	}

	/** The stand-in's players play their turn: a new player is challenged, a challenge answered. */
	private void playTurns(Map<String, Rivalry> mine) throws JSONException {
		for (Rival rival : rivals) {
			Rivalry r = mine.get(rival.uid);
			if (r == null && rival.index >= PLAYERS - CHALLENGERS) {
				r = new Rivalry();
				mine.put(rival.uid, r);
			}
			if (r != null && r.mine && r.rivalAns == null) {
				r.rivalAns = play(rival, r.ques);
				settle(r);
			} else if (r != null && (r.ques == null || r.mine && r.seen)) {
				JSONArray ques = deal();
				challenge(r, false, "q0", ques, null);
				r.rivalAns = play(rival, ques);
			}
		}
	}

	/** A challenge's questions: the next QUESTIONS of the bank. */
	private JSONArray deal() throws JSONException {
		JSONArray ques = new JSONArray();
		for (int i = 0; i < QUESTIONS; i++) {
			ques.put(Questions.plain(dealt, "" + dealt++));
		}
		return ques;
	}

	private static void challenge(Rivalry r, boolean mine, String pack, JSONArray ques, JSONArray myAns) {
		r.mine = mine;
		r.seen = false;
		r.pack = pack;
		r.ques = ques;
		r.myAns = myAns;
		r.rivalAns = null;
	}

	/** Both have answered: the week's score counts the win. */
	private static void settle(Rivalry r) throws JSONException {
		int my = total(r.myAns), their = total(r.rivalAns);
		r.wins += my > their ? 1 : 0;
		r.losses += their > my ? 1 : 0;
	}

	/** A rival's answers: right but for every third question, in 2 to 10 seconds. */
	private static JSONArray play(Rival rival, JSONArray ques) throws JSONException {
		boolean[] right = new boolean[ques.length()];
		double[] time = new double[right.length];
		for (int i = 0; i < right.length; i++) {
			right[i] = (rival.index + i) % 3 != 0;
			time[i] = 2 + (rival.index + 2 * i) % 9;
		}
		return scored(right, time);
	}

	/**
	 * Points per answer as the client counts them: a right one answered in t seconds (to 0.1 s),
	 * the k-th right in a row, scores (16 - t) * 100 * (16 - t)^((k - 1) / 4); a wrong one 0.
	 */
	private static JSONArray scored(boolean[] right, double[] time) throws JSONException {
		JSONArray scores = new JSONArray();
		int streak = 0;
		for (int i = 0; i < right.length; i++) {
			streak = right[i] ? streak + 1 : 0;
			double left = 16.0 - (int) (time[i] * 10 + 0.5) / 10.0;
			int score = right[i] ? (int) (left * 100 * Math.pow(left, (streak - 1) / 4.0) + 0.5) : 0;
			scores.put(new JSONObject().put("score", score).put("time", time[i]));
		}
		return scores;
	}

	private static int total(JSONArray answers) throws JSONException {
		int total = 0;
		for (int i = 0; i < answers.length(); i++) {
			total += answers.getJSONObject(i).getInt("score");
		}
		return total;
	}

	private Rival rival(String uid) {
		return rivals.get(Integer.parseInt(uid) - 20001);
	}

	/** Page {page} of a list, PAGE rows a page. */
	private static JSONObject page(JSONObject data, String name, JSONArray rows) throws JSONException {
		int page = data.getInt("page");
		JSONArray shown = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(rows.length(), page * PAGE); i++) {
			shown.put(rows.get(i));
		}
		return new JSONObject().put("page", page).put("totalPage", Math.max(1, (rows.length() + PAGE - 1) / PAGE))
				.put(name, shown);
	}
}
