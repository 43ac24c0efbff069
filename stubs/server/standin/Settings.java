/*
 * Part of the stand-in game server (GameServer): what the settings screen asks of the server. It keeps
 * the feedback that mobile/sendQuestion sends, and redeems CD keys at
 * https://redeem.example/verify/consume.ngi (GameServer's TLS listener on port 443): it knows a few keys
 * of its own, each redeemable once per player, grants their items on the server and refuses the rest.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings implements Area {

	/** The CD keys this stand-in knows, each with the items it grants ("itemId*count|itemId*count"). */
	private static final Map<String, String> KEYS = new HashMap<String, String>();
	static {
		KEYS.put("RABBIT-2014", "coin*10|prop_1*2");
		KEYS.put("RABBIT-GOLD", "chip*500");
	}

	/** The feedback received, each {call, question, phone, screen}, oldest first. */
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** The keys redeemed, as "uid key". */
	private final Set<String> redeemed = new HashSet<String>();
	private final GameServer server;

	public Settings(GameServer server) {
		this.server = server;
	}

	@Override
	public Object answer(GameServer.Player player, String command, JSONObject data) {
		if (!command.equals("mobile/sendQuestion")) {
			return null;
		}
		feedback.add(data);
		return new JSONObject();
	}

	@Override
	public Object page(String host, String path, Map<String, String> form) throws JSONException {
		if (!host.equals("redeem.example") || !path.equals("/verify/consume.ngi")) {
			return null;
		}
		synchronized (server) {
			GameServer.Player player = server.playerOf(form);
			String key = form.get("cdkey");
			String items = KEYS.get(key);
			if (player == null) {
				return refusal("请重新登录");
			} else if (items == null) {
				return refusal("CDKey无效");
			} else if (!redeemed.add(player.uid + " " + key)) {
				return refusal("该CDKey已经领取过了");
			}
			for (String item : items.split("\\|")) {
				String[] idCount = item.split("\\*");
				player.add(idCount[0], Integer.parseInt(idCount[1]));
			}
			return new JSONObject().put("ret", 0).put("data", "").put("datastr", items);
		}
	}

	private static JSONObject refusal(String text) throws JSONException {
		return new JSONObject().put("ret", 1).put("data", text);
	}
}
