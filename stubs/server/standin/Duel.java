/*
 * Part of the stand-in game server (GameServer): the real-time duel's commands. vs/getQuestion hands
 * both players of one duel of the battle server (BattleServer) the same questions, each option where
 * the battle server judges it; vs/getResult judges the duel from the lives the battle server counted,
 * settles its bet on both players' chip once, and counts the winner's duel wins of the day.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Duel implements Area {

	private final GameServer server;

	Duel(GameServer server) {
		this.server = server;
	}

	@Override
	public Object answer(GameServer.Player player, String command, JSONObject data) throws JSONException {
		switch (command) {
		case "vs/getQuestion":
			return questions(player, server.battle.match(data.optInt("randomKey")));
		case "vs/getResult":
			return result(player, server.battle.matchOf(player.uid));
		default:
			return null;
		}
	}

	private static JSONObject questions(GameServer.Player player, BattleServer.Match match) throws JSONException {
		if (match == null) {
			return new JSONObject().put("ret", 1).put("newOppChip", 0);
		}
		BattleServer.Seat opponent = match.seats[player.uid.equals(match.seats[0].uid) ? 1 : 0];
		JSONArray ques = new JSONArray();
		for (int i = 0; i < BattleServer.QUESTIONS; i++) {
			String[] row = Questions.BANK[match.rows[i]];
			JSONObject option = new JSONObject();
			for (int letter = 0; letter < 4; letter++) {
				// the right answer (row[2]) at its letter, the wrong ones after it in turn
				option.put("" + (char) ('a' + letter), new JSONObject().put("desc", row[2 + (letter - match.right[i] + 4) % 4]));
			}
			ques.put(new JSONObject().put("title", row[1]).put("content", row[0]).put("type", 0)
					.put("attr", "0").put("option", option));
		}
		return new JSONObject().put("ret", 0).put("ques", ques)
				.put("newOppChip", opponent.player != null ? opponent.player.chip : opponent.chip);
	}

	/** The player's chip after the duel, and what it won or lost (0 for a draw). */
	private static JSONObject result(GameServer.Player player, BattleServer.Match match) throws JSONException {
		if (match == null || !match.over) {
			return new JSONObject().put("chip", player.chip).put("showChip", 0);
		}
		int winner = match.winner();
		if (!match.settled && winner >= 0) {
			GameServer.Player won = match.seats[winner].player, lost = match.seats[1 - winner].player;
			if (won != null) {
				won.add("chip", match.bet());
				won.duelWinsToday++;
			}
			// a leaver paid twice the bet as it left
			if (lost != null && match.leaver < 0) {
				lost.add("chip", -match.bet());
			}
		}
		match.settled = true;
		return new JSONObject().put("chip", player.chip).put("showChip", winner < 0 ? 0 : match.bet());
	}
}
