/*
 * Part of the stand-in game server (GameServer): the shop and real-money pay. It sells by the game's
 * own shop data (config_shop_tab1/3/4 and config_package in src/main/res/xml; config_items names the
 * goods of each slot): item/buy and pack/buyPack take the row's price in the currency named ("coin"
 * 冷钻, "chip" 金币, "money" V币, the player's cash) and add the goods, or answer ret 5 when the
 * player can't pay. mobile/preparePay keeps an order and answers the token URL handed to Unipay;
 * the Unipay stand-in's notice of a paid order (/unipay/notify, form token = that URL) credits the
 * order's goods, as the real payment service notifies the game server.
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class Shop implements Area {

	/** The rows of the shop tabs and the packs, by id. */
	private final Map<String, Element> rows = new HashMap<String, Element>();
	/** The config_items id of each slot (kind). */
	private final Map<String, String> goods = new HashMap<String, String>();
	/** Orders of mobile/preparePay not paid yet, by their token URL. */
	private final Map<String, Order> orders = new HashMap<String, Order>();

	private static class Order {
		GameServer.Player player;
		Element row;
		int num;
	}

	public Shop() {
		for (String name : new String[] { "config_shop_tab1", "config_shop_tab3", "config_shop_tab4", "config_package" }) {
			for (Element row : GameServer.elements(GameServer.gameData(name), "definition")) {
				rows.put(row.getAttribute("id"), row);
			}
		}
		for (Element item : GameServer.elements(GameServer.gameData("config_items"), "definition")) {
			goods.put(item.getAttribute("kind"), item.getAttribute("id"));
		}
	}

	@Override
	public Object answer(GameServer.Player player, String command, JSONObject data) throws JSONException {
		switch (command) {
		case "item/buy": {
			Element row = rows.get(data.getString("id"));
			int num = data.getInt("num");
			if (!pay(player, data.getString("costType"), row, num)) {
				return new JSONObject().put("ret", 5);
			}
			give(player, row, num);
			return new JSONObject().put("ret", 0);
		}
		case "pack/buyPack": {
			Element row = rows.get(data.getString("pack"));
			if (!pay(player, data.getString("cost"), row, 1)) {
				return new JSONObject().put("ret", 5);
			}
			player.ownPacks.put(row.getAttribute("id"));
			return new JSONObject().put("ret", 0);
		}
		case "mobile/preparePay": {
			JSONObject item = data.getJSONArray("itemIds").getJSONObject(0);
			Order order = new Order();
			order.player = player;
			order.row = rows.get(item.getString("id"));
			order.num = item.getInt("num");
			String url = GameServer.HOST + "/unipay/order/" + UUID.randomUUID();
			orders.put(url, order);
			return new JSONObject().put("url", url);
		}
		default:
			return null;
		}
	}

	@Override
	public Object page(String host, String path, Map<String, String> form) throws JSONException {
		if (!path.equals("/unipay/notify")) {
			return null;
		}
		Order order = orders.remove(form.get("token"));
		if (order == null) {
			return new JSONObject().put("ret", 1);
		}
		give(order.player, order.row, order.num);
		return new JSONObject().put("ret", 0);
	}

	/** Takes num times the row's price in the currency named; false when the player has too little. */
	private static boolean pay(GameServer.Player player, String currency, Element row, int num) {
		String id = currency.equals("money") ? "cash" : currency;
		int price = Integer.parseInt(row.getAttribute(currency)) * num;
		if (player.count(id) < price) {
			return false;
		}
		player.add(id, -price);
		return true;
	}

	/** The config_items id of the goods of a slot (kind), as config_items names them. */
	String itemOfSlot(String kind) {
		return goods.get(kind);
	}

	/** Adds num times the amount the row names of its slot's goods. */
	private void give(GameServer.Player player, Element row, int num) {
		player.add(itemOfSlot(row.getAttribute("kind")), Integer.parseInt(row.getAttribute("amount")) * num);
	}
}
