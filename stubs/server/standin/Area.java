/*
 * Part of the stand-in game server (GameServer): one area of the game's commands and pages, kept in a
 * file of its own. The server asks each area in turn; an area answers what is its own and null to the
 * rest.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface Area {

	/** The reply data (a JSONObject or JSONArray) of one command of cmd/do.ngi, "cmd/action", or null. */
	default Object answer(GameServer.Player player, String command, JSONObject data) throws JSONException {
		return null;
	}

	/**
	 * The reply to one request of another path on port 80 or 443 (host without port, path, form): a
	 * JSONObject, sent as UTF-8 JSON, or bytes, or null when it isn't this area's.
	 */
	default Object page(String host, String path, Map<String, String> form) throws JSONException, IOException {
		return null;
	}
}
