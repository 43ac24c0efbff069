/*
 * Part of the stand-in game server (GameServer): the single-player levels. It reads the schools and
 * the stage boards from the game's own config_school and config_map, hands out a stage's dice throws
 * and questions, scores the answers, and keeps each player's progress, stage scores and wrong
 * answers, so that a later sign-in sees them.
 */
package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class Pve implements Area {

	/** An exam score of this or more passes a stage. */
	public static final int PASS = 60;

	/** Setting: the die the throws are made with (1 to 6). */
	public Random die = new Random();

	/** Per school, in config_school's order: its code, name and the steps from start to finish of each stage. */
	private final List<String> codes = new ArrayList<String>();
	private final List<String> names = new ArrayList<String>();
	private final List<List<Integer>> boards = new ArrayList<List<Integer>>();
	private final Map<GameServer.Player, Progress> progress = new HashMap<GameServer.Player, Progress>();
	/** What the final reports announce: the latest passes of all players. */
	private final Deque<String> announcements = new ArrayDeque<String>();
	private int asked;

	/** One player's single-player state. */
	private static class Progress {
		/** Stages passed, counted over all schools in order; the next one is the highest open. */
		int passed;
		/** The selected stage (-1 = none) and the cell the throws handed out reach. */
		int school = -1, level = -1, cell;
		final Deque<Integer> throwsLeft = new ArrayDeque<Integer>();
		/** The questions of the round being played, in order. */
		final List<JSONObject> round = new ArrayList<JSONObject>();
		int examScore;
		/** Stage scores per school code, and the questions answered wrong per stage ("school/level"). */
		final Map<String, int[]> grades = new LinkedHashMap<String, int[]>();
		final Map<String, JSONArray> wrong = new HashMap<String, JSONArray>();
	}

	public Pve() {
		for (Element school : GameServer.elements(GameServer.gameData("config_school"), "definition")) {
			codes.add(school.getAttribute("code"));
			names.add(school.getAttribute("name"));
		}
		for (Element tollgate : GameServer.elements(GameServer.gameData("config_map"), "tollgate")) {
			List<Integer> stages = new ArrayList<Integer>();
			for (Element stage : GameServer.elements(tollgate, "subTollgate")) {
				stages.add(GameServer.elements(stage, "grid").size() - 1);
			}
			boards.add(stages);
		}
	}

	private Progress of(GameServer.Player player) {
		Progress state = progress.get(player);
		if (state == null) {
			state = new Progress();
			progress.put(player, state);
		}
		return state;
	}

	@Override
	public Object answer(GameServer.Player player, String command, JSONObject data) throws JSONException {
		Progress state = of(player);
		switch (command) {
		case "progress/selectLevel":
			return selectLevel(state, codes.indexOf(data.getString("school")), data.getInt("level"));
		case "progress/get":
			return new JSONObject().put("top", top(state))
					.put("curr", stage(state.school, state.level).put("grid", new JSONObject().put("id", state.cell)));
		case "question/all": {
			player.add("energy", -1);
			Integer step = state.throwsLeft.poll();
			state.cell += step == null ? 0 : step;
			boolean exam = state.cell >= boards.get(state.school).get(state.level);
			state.round.clear();
			JSONArray questions = new JSONArray();
			for (int i = 0; i < (exam ? 10 : 5); i++) {
				state.round.add(Questions.plain(asked, "" + asked++));
				questions.put(state.round.get(i));
			}
			return new JSONObject().put("ques", questions);
		}
		case "item/consume":
			if (!"prop_2".equals(data.optString("id"))) {
				return null;
			}
			player.add("prop_2", -1);
			state.round.set(data.getInt("quesId"), Questions.plain(asked, "" + asked++));
			return state.round.get(data.getInt("quesId"));
		case "progress/newFinishGrid":
			return new JSONObject().put("score", score(player, state, data));
		case "progress/finishLevel":
			return finishLevel(player, state);
		case "grade/get": {
			JSONObject grade = new JSONObject();
			for (Map.Entry<String, int[]> school : state.grades.entrySet()) {
				grade.put(school.getKey(), new JSONArray(school.getValue()));
			}
			return new JSONObject().put("grade", grade);
		}
		case "question/getWrongQues": {
			player.add("prop_38", -1);
			JSONArray wrong = state.wrong.get(data.getString("school") + "/" + data.getInt("level"));
			return new JSONObject().put("wrong", wrong == null ? new JSONArray() : wrong);
		}
		default:
			return null;
		}
	}

	/** Selects a stage: another stage starts at its start cell; the throws cover the rest of the board. */
	private JSONObject selectLevel(Progress state, int school, int level) throws JSONException {
		if (school != state.school || level != state.level) {
			state.school = school;
			state.level = level;
			state.cell = 0;
		}
		state.throwsLeft.clear();
		JSONArray steps = new JSONArray();
		for (int left = boards.get(school).get(level) - state.cell; left > 0;) {
			int step = Math.min(1 + die.nextInt(6), left);
			state.throwsLeft.add(step);
			steps.put(step);
			left -= step;
		}
		return new JSONObject().put("step", steps);
	}

	/** The highest open stage: the one after the stages passed, or SCHOOL_NULL before any pass. */
	private JSONObject top(Progress state) throws JSONException {
		if (state.passed == 0) {
			return stage(-1, -1);
		}
		int school = 0, level = Math.min(state.passed, count() - 1);
		while (level >= boards.get(school).size()) {
			level -= boards.get(school).size();
			school++;
		}
		return stage(school, level);
	}

	private JSONObject stage(int school, int level) throws JSONException {
		return new JSONObject().put("school", school < 0 ? "SCHOOL_NULL" : codes.get(school)).put("level", level);
	}

	private int count() {
		int stages = 0;
		for (List<Integer> school : boards) {
			stages += school.size();
		}
		return stages;
	}

	/** Scores a round's answers ("a" is right); takes the props used and keeps the questions answered wrong. */
	private JSONObject score(GameServer.Player player, Progress state, JSONObject data) throws JSONException {
		JSONArray answers = data.getJSONArray("answer");
		int right = 0;
		double time = 0;
		String key = codes.get(state.school) + "/" + state.level;
		if (!state.wrong.containsKey(key)) {
			state.wrong.put(key, new JSONArray());
		}
		for (int i = 0; i < answers.length(); i++) {
			JSONObject answer = answers.getJSONObject(i);
			time += answer.getDouble("time");
			if (Questions.right(answer)) {
				right++;
			} else if (i < state.round.size()) {
				JSONObject question = state.round.get(i);
				state.wrong.get(key).put(new JSONObject().put("ques", question.getString("content"))
						.put("ans", new JSONObject().put("desc", question.getJSONObject("option").getString("a"))));
			}
		}
		player.takeUsed(data.getJSONObject("itemIds"));
		int score = answers.length() == 0 ? 0 : right * 100 / answers.length();
		state.examScore = score;
		return new JSONObject().put("score", score).put("time", Math.round(time * 10) / 10.0)
				.put("wrongNum", answers.length() - right).put("correctNum", right);
	}

	/** Ends the stage with the exam's score: saves it, opens the next stage on a pass and grants the reward. */
	private JSONObject finishLevel(GameServer.Player player, Progress state) throws JSONException {
		int score = state.examScore;
		String code = codes.get(state.school);
		if (!state.grades.containsKey(code)) {
			state.grades.put(code, new int[boards.get(state.school).size()]);
		}
		int[] grades = state.grades.get(code);
		grades[state.level] = Math.max(grades[state.level], score);
		int stage = state.level;
		for (int i = 0; i < state.school; i++) {
			stage += boards.get(i).size();
		}
		JSONArray reward = new JSONArray();
		if (score >= PASS) {
			if (stage == state.passed) {
				state.passed++;
			}
			int stars = score < 70 ? 1 : score < 85 ? 2 : 3;
			player.add("chip", 50 * stars);
			reward.put(new JSONObject().put("id", "chip").put("num", 50 * stars));
			announcements.addFirst(player.name + " 在" + names.get(state.school) + "第" + (state.level + 1) + "关考了"
					+ score + "分");
			while (announcements.size() > 5) {
				announcements.removeLast();
			}
		}
		state.cell = 0;
		state.throwsLeft.clear();
		state.round.clear();
		return new JSONObject().put("score", score).put("ann", new JSONArray(announcements)).put("reward", reward);
	}
}
