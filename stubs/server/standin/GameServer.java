/*
 * Stand-in for the game's own server, which can't be had: HTTP on 127.0.0.1 port 80 and HTTPS on port
 * 443, answering the URLs the game names as written (stubs/hosts points their host names here). It
 * signs players in (qzone/mobile_index.ngi), answers command batches (cmd/do.ngi) and serves the update description
 * and package, and the players' head images. Each player's state is kept in memory, keyed by the p_auth/g_auth handed out at
 * sign-in, so what one request changes a later one sees. The version numbers are settings, so a run
 * can offer an update or not. The commands and pages of each area of the game are answered by an
 * Area of their own (the files beside this one), which the server asks in turn. Both ports answer alike;
 * the TLS one has a certificate of its own (stubs/server/keystore.p12) for the host names of the https URLs.
 *
 * Run it alone with: mvn -q test-compile exec:java -Dexec.mainClass=standin.GameServer -Dexec.classpathScope=test
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GameServer {

	public static final String HOST = "http://game-server.example";
	/** The battle socket port named at sign-in. */
	public static final int BATTLE_PORT = 8006;

	/** Settings: the versions that mobile/getUpdateUrl names. */
	public String highestVersion = "1.0";
	public String lowestVersion = "1.0";
	/** Setting: the config versions that mobile/getConfigVer names, by config. */
	public final Map<String, Integer> configVersions = new HashMap<String, Integer>(
			Map.of("pack", 20131000, "everydayGift", 1, "freeGift", 1, "signReward", 1));
	/** Setting: whether the activity centre marks its entries to pop up when the menu opens. */
	public boolean startPopUps = true;
	/** Setting: the banner state mobile/getBannerInfo gives (0 = no banners). */
	public int txShow = 0;
	public final String updateDescription = "新版本: 修正了一些问题";
	public final byte[] updatePackage = "stand-in update package".getBytes(StandardCharsets.UTF_8);

	/** Players by openid, and by the p_auth of their session. */
	public final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Player> sessions = new HashMap<String, Player>();
	/** The areas that answer what this file does not, asked in turn. */
	private final List<Area> areas = new ArrayList<Area>();
	/** The battle server of the duels, started and stopped with this one. */
	public final BattleServer battle = new BattleServer(this);
	private HttpServer http;
	/** The TLS listener on port 443, for the https URLs, with the stand-in's own certificate for their host names. */
	private HttpsServer https;
	private int nextUid = 10001;

	private <T extends Area> T area(T area) {
		areas.add(area);
		return area;
	}
	public final Settings settings = area(new Settings(this));
	public final Shop shop = area(new Shop());
	public final Duel duel = area(new Duel(this));
	public final Menu menu = area(new Menu(this));
	public final OfferWall offerWall = area(new OfferWall());
	public final FriendPk friendPk = area(new FriendPk());
	public final Pve pve = area(new Pve());
	public final Rank rank = area(new Rank(this));
	public final Outreach outreach = area(new Outreach(this));

	/** One player's state on the server. */
	public static class Player {
		public String openId, uid, pAuth, gAuth, name;
		public int coin = 20, chip = 500, cash = 0, energy = 5, vigour = 10, exp = 0, level = 1;
		public final Map<String, Integer> props = new HashMap<String, Integer>();
		public final JSONArray ownPacks = new JSONArray();
		/** Duels won today (the ten-wins reward reads them). */
		public int duelWinsToday;

		/** How many of an item of config_items (a currency, energy, vigour or a prop) the player has. */
		public int count(String id) {
			switch (id) {
			case "coin": return coin;
			case "chip": return chip;
			case "cash": return cash;
			case "energy": return energy;
			case "vigour": return vigour;
			default: return props.containsKey(id) ? props.get(id) : 0;
			}
		}

		/** Adds num (taken when negative) of an item of config_items; returns the new count. */
		public int add(String id, int num) {
			switch (id) {
			case "coin": return coin += num;
			case "chip": return chip += num;
			case "cash": return cash += num;
			case "energy": return energy += num;
			case "vigour": return vigour += num;
			default:
				props.put(id, count(id) + num);
				return props.get(id);
			}
		}

		/** Takes the quiz tools (prop_1 to prop_4) that a round's itemIds counts as used. */
		public void takeUsed(JSONObject itemIds) {
			for (int n = 1; n <= 4; n++) {
				add("prop_" + n, -itemIds.optInt("prop_" + n));
			}
		}
	}

	/** The player whose session a form's p_auth names, or null. */
	public synchronized Player playerOf(Map<String, String> form) {
		return sessions.get(form.get("p_auth"));
	}

	public static GameServer start() throws IOException {
		GameServer server = new GameServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.http.createContext("/", server::handle);
		server.http.start();
		server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.https.createContext("/", server::handle);
		server.https.start();
		server.battle.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		battle.stop();
	}

	/** The server side of TLS: the key and certificate of stubs/server/keystore.p12 (clients trust truststore.p12). */
	private static SSLContext tls() throws IOException {
		char[] password = "standin".toCharArray();
		try (InputStream in = Files.newInputStream(Paths.get("stubs/server/keystore.p12"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in game server on 127.0.0.1:80 and (TLS) 443, battle server on port " + BATTLE_PORT);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		String type = "text/plain; charset=UTF-8";
		try {
			Map<String, String> form = readForm(exchange.getRequestBody());
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":.*", "");
			Object page = null;
			for (int i = 0; page == null && i < areas.size(); i++) {
				page = areas.get(i).page(host, path, form);
			}
			if (page instanceof byte[]) {
				body = (byte[]) page;
			} else if (page != null) {
				body = utf8(page.toString());
				type = "application/json; charset=UTF-8";
			} else if (path.equals("/qzone/mobile_index.ngi")) {
				body = utf8(login(form).toString());
			} else if (path.equals("/cmd/do.ngi")) {
				body = utf8(commands(form).toString());
			} else if (path.equals("/update/desc.txt")) {
				body = utf8(updateDescription);
			} else if (path.equals("/update/rabbit.apk")) {
				body = updatePackage;
			} else if (path.startsWith("/head/")) {
				body = Files.readAllBytes(Paths.get("stubs/server/head.png"));
			} else {
				status = 404;
				body = utf8("not found");
			}
		} catch (JSONException e) {
			status = 400;
			body = utf8(e.toString());
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized JSONObject login(Map<String, String> form) throws JSONException {
		String openId = form.get("openid");
		Player player = players.get(openId);
		if (player == null) {
			player = new Player();
			player.openId = openId;
			player.uid = "" + nextUid++;
			player.name = "玩家" + player.uid;
			players.put(openId, player);
		}
		sessions.remove(player.pAuth);
		player.pAuth = token();
		player.gAuth = token();
		sessions.put(player.pAuth, player);

		JSONArray rooms = new JSONArray();
		for (int[] room : BattleServer.ROOMS) {
			rooms.put(room(room[0], room[1], room[2]));
		}
		JSONObject data = new JSONObject()
				.put("0", new JSONObject().put("maintance", "0"))
				.put("register", "0").put("p_auth", player.pAuth).put("g_auth", player.gAuth)
				.put("roleIdStr", player.uid).put("platform", "qzone").put("host", HOST)
				.put("cdn", HOST).put("brag", "0").put("uid", player.uid)
				.put("shareNum", "0").put("sendStoryNum", "0")
				.put("vsIP", "127.0.0.1").put("vsPORT", "" + BATTLE_PORT).put("vsCfg", rooms);
		return new JSONObject().put("ret", "0").put("packageCount", "0").put("ver", "1").put("data", data);
	}

	private static JSONObject room(int reqChip, int baseChip, int doubleNum) throws JSONException {
		return new JSONObject().put("reqChip", "" + reqChip).put("baseChip", "" + baseChip)
				.put("doubleNum", "" + doubleNum);
	}

	private synchronized JSONObject commands(Map<String, String> form) throws JSONException {
		Player player = sessions.get(form.get("p_auth"));
		if (player == null || !player.gAuth.equals(form.get("g_auth"))) {
			return new JSONObject().put("ret", 7);
		}
		JSONArray list = new JSONArray(form.get("cmdList"));
		JSONArray replies = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject command = list.getJSONObject(i);
			String cmd = command.getString("cmd");
			String action = command.getString("action");
			JSONObject data = command.optJSONObject("data");
			replies.put(new JSONObject().put("cmd", cmd).put("action", action)
					.put("data", answer(player, cmd + "/" + action, data == null ? new JSONObject() : data)));
		}
		return new JSONObject().put("ret", 0).put("packageCount", form.get("packageCount"))
				.put("ver", "1").put("data", replies);
	}

	/** The reply data of one command; one that no area knows gets an empty object. */
	private Object answer(Player player, String command, JSONObject data) throws JSONException {
		switch (command) {
		case "mobile/getUpdateUrl":
			return new JSONObject().put("hightestVer", highestVersion).put("lowestVer", lowestVersion)
					.put("url", HOST + "/update/rabbit.apk").put("descUrl", HOST + "/update/desc.txt");
		case "pack/getState":
			return new JSONObject().put("ownPack", player.ownPacks);
		case "item/get": {
			JSONObject items = new JSONObject();
			for (Map.Entry<String, Integer> prop : player.props.entrySet()) {
				items.put(prop.getKey(), prop.getValue());
			}
			return items;
		}
		case "user/getInfo":
			return new JSONObject().put("name", player.name).put("headurl", HOST + "/head/" + player.uid + ".png")
					.put("tinyurl", "").put("mainurl", "").put("location", "").put("gender", "")
					.put("vipLevel", "0").put("payType", "0").put("mTime", "0");
		case "user/getStatus":
			return new JSONObject().put("unlockPveWrongQues", 0).put("chip", player.chip)
					.put("exp", player.exp).put("coin", player.coin).put("cash", player.cash)
					.put("level", player.level).put("degree", "新生").put("energy", player.energy)
					.put("vigour", player.vigour).put("mTime", "0")
					.put("ext", new JSONObject().put("needCheck", 0).put("schoolMin", "0")
							.put("gradeMin", "0").put("tip", "完成更多关卡后开放排行榜"));
		case "mobile/getFriendOpenId":
			return new JSONObject().put("openIds", new JSONArray().put(FriendPk.QQ_FRIEND));
		case "mobile/getConfigVer":
			return new JSONObject().put("confVer", new JSONObject(configVersions));
		default:
			for (Area area : areas) {
				Object reply = area.answer(player, command, data);
				if (reply != null) {
					return reply;
				}
			}
			return new JSONObject();
		}
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** One of the game's own data files (src/main/res/xml/NAME.xml), which some areas read as the app does. */
	static Element gameData(String name) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("src/main/res/xml/" + name + ".xml")).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException("can't read " + name, e);
		}
	}

	/** The elements of a tag within an element of a data file, in order. */
	static List<Element> elements(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		List<Element> elements = new ArrayList<Element>();
		for (int i = 0; i < list.getLength(); i++) {
			elements.add((Element) list.item(i));
		}
		return elements;
	}

	/** A placeholder image of the areas, as PNG: one solid rectangle of the colour (0xRRGGBB). */
	static byte[] png(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
