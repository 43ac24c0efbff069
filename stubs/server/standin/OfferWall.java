/*
 * Part of the stand-in game server (GameServer): the stand-in for the offer wall's own server, which
 * can't be had. It answers for scorewall.example and scorewall.apps.example: the task list, a task's
 * detail, finish and pick (v1/task/*.ngi over https, form posts with app_id, device_token and of=json;
 * JSON replies with an integer ret), each task's icon and screenshots as plain placeholder images and
 * its package file (over http). Per device and task, a task goes 0 (to do), finish, 1 (reward waiting),
 * pick, 2 (taken). For the game server it answers mobile/getApkReward, crediting a task's prize (金币) to
 * the player once.
 */
package standin;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferWall implements Area {

	public static final String HOST = "http://scorewall.example";

	/** The wall's tasks; each row: id, title, message, package name, prize (金币). */
	public static final String[][] TASKS = {
		{"1", "单词卡片", "安装并打开，每天背十个单词", "example.wordcards", "100"},
		{"2", "听力练习", "安装并打开，听一段英语对话", "example.listening", "50"},
		{"3", "口袋词典", "安装并打开，查一个生词", "example.dictionary", "80"},
	};

	/** Setting: whether the wall's server answers at all. */
	public boolean up = true;
	/** Task status per device: "device/task" to 1 (reward waiting) or 2 (taken); 0 when absent. */
	private final Map<String, Integer> statuses = new HashMap<String, Integer>();
	/** The tasks already credited by mobile/getApkReward: "uid/apkId/missionId". */
	private final Set<String> credited = new HashSet<String>();

	@Override
	public Object page(String host, String path, Map<String, String> form) throws JSONException, IOException {
		if (!up || !host.equals("scorewall.example") && !host.equals("scorewall.apps.example")) {
			return null;
		}
		String device = form.get("device_token");
		String[] task = task(form.get("task_id"));
		switch (path) {
		case "/v1/task/list.ngi": {
			JSONArray data = new JSONArray();
			for (String[] each : TASKS) {
				data.put(new JSONObject().put("id", each[0]).put("icon", HOST + "/icon/" + each[0] + ".png")
						.put("title", each[1]).put("msg", each[2]).put("status", status(device, each[0]))
						.put("packName", each[3]));
			}
			return new JSONObject().put("ret", 0).put("data", data);
		}
		case "/v1/task/detail.ngi":
			return task == null ? new JSONObject().put("ret", 2) : new JSONObject().put("ret", 0)
					.put("data", detail(device, task));
		case "/v1/task/finish.ngi":
			return new JSONObject().put("ret", task != null && finish(device, task[0]) ? 0 : 1);
		case "/v1/task/pick.ngi":
			return task != null && pick(device, task[0])
					? new JSONObject().put("ret", 0).put("data", new JSONObject().put("prize", task[4]))
					: new JSONObject().put("ret", 1);
		}
		if (path.startsWith("/icon/") || path.startsWith("/shot/")) {
			// A small placeholder of one solid colour, told apart by the path.
			return GameServer.png(48, 48, new Color(path.hashCode() & 0xffffff).brighter().getRGB());
		}
		if (path.startsWith("/apk/")) {
			return packageFile();
		}
		return null;
	}

	@Override
	public synchronized Object answer(GameServer.Player player, String command, JSONObject data) throws JSONException {
		if (!command.equals("mobile/getApkReward")) {
			return null;
		}
		if (!credited.add(player.uid + "/" + data.getString("apkId") + "/" + data.getString("missionId"))) {
			return new JSONObject().put("ret", 1);
		}
		int prize = Integer.parseInt(data.getString("reward"));
		player.add("chip", prize);
		return new JSONObject().put("reward", new JSONArray()
				.put(new JSONObject().put("id", "chip").put("num", "" + prize)));
	}

	/** Marks a device's task to do as finished (reward waiting); returns whether it was to do. */
	public boolean finish(String device, String taskId) {
		return move(device, taskId, 0);
	}

	/** Marks a device's waiting reward as taken; returns whether it was waiting. */
	public boolean pick(String device, String taskId) {
		return move(device, taskId, 1);
	}

	/** A task's status for a device. */
	public synchronized int status(String device, String taskId) {
		Integer status = statuses.get(device + "/" + taskId);
		return status == null ? 0 : status;
	}

	/** Moves a device's task one status on when it stands at from; returns whether it did. */
	private synchronized boolean move(String device, String taskId, int from) {
		if (status(device, taskId) != from) {
			return false;
		}
		statuses.put(device + "/" + taskId, from + 1);
		return true;
	}

	private JSONObject detail(String device, String[] task) throws JSONException {
		JSONArray images = new JSONArray();
		for (int i = 1; i <= 2; i++) {
			images.put(new JSONObject().put("url", HOST + "/shot/" + task[0] + "-" + i + ".png"));
		}
		return new JSONObject().put("id", task[0]).put("icon", HOST + "/icon/" + task[0] + ".png")
				.put("title", task[1]).put("msg", task[2]).put("condition", "任务条件: " + task[2])
				.put("downloadURL", HOST + "/apk/" + task[3] + ".apk")
				.put("introductionmsg", task[1] + "是一款学习用的小应用。")
				.put("tips", "安装完成，回到任务页领取" + task[4] + "金币")
				.put("status", status(device, task[0])).put("packName", task[3])
				.put("packSize", packageFile().length / 1000 + "K").put("images", images);
	}

	private static String[] task(String id) {
		for (String[] task : TASKS) {
			if (task[0].equals(id)) {
				return task;
			}
		}
		return null;
	}

	/** A task's package: 50,000 bytes of filler, enough for several chunks of the client's download. */
	private static byte[] packageFile() {
		return new byte[50000];
	}
}
