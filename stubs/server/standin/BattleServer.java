/*
 * Stand-in for the game's battle server, which can't be had: a socket server on 127.0.0.1 port
 * GameServer.BATTLE_PORT (the vsIP/vsPORT that sign-in names) for the real-time duel. It reads the
 * game's frames (0xAA, i32 length, u8 cmd, i32 content length, content, 0x7E; the gateway preamble
 * before the first 0xAA is skipped) and writes its own with a u8 ret 0 after cmd. It counts the
 * players of each room, pairs two players of one room, or a player alone with a robot of its own after
 * a short wait, starts the duel once both are ready, judges each answer against the duel's questions
 * and counts the lives, relays chat faces, and tells a player when the other leaves, charging the
 * leaver twice the bet. How the robot plays and how long it waits are settings. GameServer starts and
 * stops it; the Duel area hands out a duel's questions and settles its result.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BattleServer {

	/** The rooms sign-in names (vsCfg): reqChip, baseChip, doubleNum. */
	public static final int[][] ROOMS = {{0, 10, 2}, {500, 50, 2}, {2000, 200, 3}};
	/** Questions in one duel. */
	static final int QUESTIONS = 10;

	/** How the robot plays: right half the time, always right, always wrong, leaving during the first turn, or never coming. */
	public enum Robot { GUESSES, WINS, LOSES, FLEES, NEVER }

	/** Settings: how the robot plays, how long a player alone waits for it, how long it thinks once its question shows. */
	public Robot robot = Robot.GUESSES;
	public int robotComesMs = 3000;
	public int robotThinksMs = 2000;

	private final GameServer game;
	private final Random random = new Random();
	private final List<Seat> waiting = new ArrayList<Seat>();
	private final List<Socket> sockets = new ArrayList<Socket>();
	private final Map<Integer, Match> byKey = new HashMap<Integer, Match>();
	private final Map<String, Match> byUid = new HashMap<String, Match>();
	private ScheduledExecutorService later;
	private ServerSocket listener;
	private int robots;

	BattleServer(GameServer game) {
		this.game = game;
	}

	/** One player in a room: a connection of the game, or a robot of this server (no connection, a chip of its own). */
	static class Seat {
		DataOutputStream out;
		String uid, name, head;
		GameServer.Player player;
		int room, chip;
		Match match;
	}

	/** One duel: its two seats (the first to come starts), its questions and what has been played. */
	static class Match {
		final int randomKey, room;
		final Seat[] seats;
		/** Per question: its row of Questions.BANK and the letter (0 to 3) its right answer stands at. */
		final int[] rows = new int[QUESTIONS], right = new int[QUESTIONS];
		final int[] lives = {3, 3};
		/** The question on show (from 1); the side that left before the end, or -1. */
		int question = 1, leaver = -1, ready, answers;
		boolean over, settled;

		Match(int randomKey, Seat first, Seat second) {
			this.randomKey = randomKey;
			this.room = first.room;
			this.seats = new Seat[] {first, second};
		}

		/** The bet at the question on show: the room's baseChip, doubled every doubleNum questions. */
		int bet() {
			return ROOMS[room][1] << (question / ROOMS[room][2]);
		}

		/** The side that won, or -1 for a draw: the leaver loses, else the side with fewer lives. */
		int winner() {
			if (leaver >= 0) {
				return 1 - leaver;
			}
			return lives[0] == lives[1] ? -1 : lives[0] > lives[1] ? 0 : 1;
		}
	}

	void start() throws IOException {
		listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress("127.0.0.1", GameServer.BATTLE_PORT));
		later = Executors.newSingleThreadScheduledExecutor();
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket socket = listener.accept();
					synchronized (this) {
						sockets.add(socket);
					}
					new Thread(() -> serve(socket)).start();
				}
			} catch (IOException e) {
				// stopped
			}
		});
		accept.start();
	}

	public void stop() {
		try {
			listener.close();
			later.shutdownNow();
			synchronized (this) {
				for (Socket socket : sockets) {
					socket.close();
				}
			}
		} catch (IOException e) {
			// closing anyway
		}
	}

	/** The duel of a randomKey, or null. */
	synchronized Match match(int randomKey) {
		return byKey.get(randomKey);
	}

	/** The last duel a player (by uid) was in, or null. */
	synchronized Match matchOf(String uid) {
		return byUid.get(uid);
	}

	/** Reads one connection's frames until it closes, then lets its player leave. */
	private void serve(Socket socket) {
		Seat seat = new Seat();
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			seat.out = new DataOutputStream(socket.getOutputStream());
			for (int b; (b = in.read()) != -1;) {
				if (b != 0xAA) {
					continue;
				}
				in.readInt();
				int cmd = in.readUnsignedByte();
				byte[] content = new byte[in.readInt()];
				in.readFully(content);
				in.readByte();
				command(seat, cmd, new DataInputStream(new ByteArrayInputStream(content)));
			}
		} catch (IOException e) {
			// closed
		}
		leave(seat);
	}

	private void command(Seat seat, int cmd, DataInputStream in) throws IOException {
		switch (cmd) {
		case 1: {
			int room = in.readShort();
			String uid = string(in);
			GameServer.Player player = null;
			synchronized (game) {
				for (GameServer.Player p : game.players.values()) {
					player = uid.equals(p.uid) ? p : player;
				}
			}
			join(seat, room, uid, string(in), string(in), player);
			break;
		}
		case 4:
			ready(seat);
			break;
		case 5:
			string(in);
			answer(seat, (char) in.readByte());
			break;
		case 7:
		case 13:
			leave(seat);
			break;
		case 10:
			online(seat);
			break;
		case 11:
			face(seat, in.readByte());
			break;
		default:
			// 9 is the heartbeat
			break;
		}
	}

	private synchronized void online(Seat seat) {
		Content counts = new Content().number(2, ROOMS.length);
		for (int room = 0; room < ROOMS.length; room++) {
			int n = 0;
			for (Seat other : waiting) {
				n += other.room == room ? 1 : 0;
			}
			for (Match match : byKey.values()) {
				n += match.room == room && !match.over ? 2 : 0;
			}
			counts.number(2, room).number(2, n);
		}
		send(seat, 10, counts);
	}

	private synchronized void join(Seat seat, int room, String uid, String name, String head, GameServer.Player player) {
		seat.room = room;
		seat.uid = uid;
		seat.name = name;
		seat.head = head;
		seat.player = player;
		waiting.remove(seat);
		for (Seat other : waiting) {
			if (other.room == room) {
				waiting.remove(other);
				pair(other, seat);
				return;
			}
		}
		waiting.add(seat);
		if (robot != Robot.NEVER) {
			later.schedule(() -> robotComes(seat), robotComesMs, TimeUnit.MILLISECONDS);
		}
	}

	private synchronized void robotComes(Seat seat) {
		if (waiting.remove(seat)) {
			Seat bot = new Seat();
			bot.room = seat.room;
			bot.uid = "robot" + ++robots;
			bot.name = "机器兔" + robots;
			bot.head = GameServer.HOST + "/head/" + bot.uid + ".png";
			bot.chip = 1000 + random.nextInt(1000);
			pair(seat, bot).ready++;
		}
	}

	/** Starts a duel of two seats: picks its questions and where their right answers stand, and tells both. */
	private Match pair(Seat first, Seat second) {
		Match match = new Match(random.nextInt(Integer.MAX_VALUE), first, second);
		int start = random.nextInt(Questions.BANK.length);
		for (int i = 0; i < QUESTIONS; i++) {
			match.rows[i] = (start + i) % Questions.BANK.length;
			match.right[i] = random.nextInt(4);
		}
		byKey.put(match.randomKey, match);
		first.match = second.match = match;
		byUid.put(first.uid, match);
		byUid.put(second.uid, match);
		Content found = new Content().number(4, match.randomKey);
		for (Seat seat : match.seats) {
			found.string(seat.uid).string(seat.name).string(seat.head);
		}
		tellBoth(match, 2, found);
		return match;
	}

	private synchronized void ready(Seat seat) {
		Match match = seat.match;
		if (match != null && !match.over && ++match.ready == 2) {
			tellBoth(match, 4, new Content().string(match.seats[0].uid));
			Seat bot = match.seats[1];
			if (bot.out == null && robot == Robot.FLEES) {
				// during the first turn, after the game's 3 s countdown and the turn's 1.5 s intro
				later.schedule(() -> leave(bot), 4500 + robotThinksMs, TimeUnit.MILLISECONDS);
			} else {
				robotTurn(match);
			}
		}
	}

	private synchronized void answer(Seat seat, char letter) {
		Match match = seat.match;
		if (match != null && !match.over && match.ready == 2 && match.seats[match.answers % 2] == seat) {
			judge(match, letter);
		}
	}

	/** Judges the answer to the question on show, taking a life when it's wrong, and tells both. */
	private void judge(Match match, char letter) {
		int side = match.answers % 2;
		char right = (char) ('a' + match.right[match.answers++]);
		if (letter != right) {
			match.lives[side]--;
		}
		match.over = match.lives[side] == 0 || match.answers == QUESTIONS;
		match.question += match.over ? 0 : 1;
		tellBoth(match, 5, new Content().string(match.seats[side].uid).number(1, right).number(1, letter));
		robotTurn(match);
	}

	/** On the robot's turn, it answers once the game has shown the question (1 s after the verdict) and it has thought. */
	private void robotTurn(Match match) {
		Seat seat = match.seats[match.answers % 2];
		int answers = match.answers;
		if (!match.over && seat.out == null) {
			later.schedule(() -> robotPlays(match, answers), 1000 + robotThinksMs, TimeUnit.MILLISECONDS);
		}
	}

	private synchronized void robotPlays(Match match, int answers) {
		if (!match.over && match.answers == answers) {
			boolean right = robot == Robot.WINS || robot == Robot.GUESSES && random.nextBoolean();
			judge(match, (char) ('a' + (match.right[answers] + (right ? 0 : 1)) % 4));
		}
	}

	/** Relays a chat face to the other side; a robot sends the same face back after a while. */
	private synchronized void face(Seat seat, int face) {
		Match match = seat.match;
		if (match != null) {
			Seat other = match.seats[match.seats[0] == seat ? 1 : 0];
			Content said = new Content().number(1, face).number(2, 0);
			if (other.out != null) {
				send(other, 11, said);
			} else {
				later.schedule(() -> send(seat, 11, said), robotThinksMs, TimeUnit.MILLISECONDS);
			}
		}
	}

	/**
	 * A player leaves (cmd 13 or 7, or the connection closed): out of the room's queue, or out of a duel
	 * not yet over, which the other side wins; a leaver in a started duel is charged twice the bet.
	 */
	private void leave(Seat seat) {
		int charge = 0;
		synchronized (this) {
			waiting.remove(seat);
			Match match = seat.match;
			if (match == null || match.over) {
				return;
			}
			match.over = true;
			match.leaver = match.seats[0] == seat ? 0 : 1;
			send(match.seats[1 - match.leaver], 7, new Content().string(seat.uid));
			charge = match.ready == 2 && seat.player != null ? 2 * match.bet() : 0;
		}
		synchronized (game) {
			if (charge > 0) {
				seat.player.add("chip", -charge);
			}
		}
	}

	private void tellBoth(Match match, int cmd, Content content) {
		send(match.seats[0], cmd, content);
		send(match.seats[1], cmd, content);
	}

	/** Writes one frame to a seat's connection (a robot has none). */
	private static void send(Seat seat, int cmd, Content content) {
		if (seat.out == null) {
			return;
		}
		byte[] bytes = content.toByteArray();
		synchronized (seat.out) {
			try {
				seat.out.writeByte(0xAA);
				seat.out.writeInt(bytes.length + 12);
				seat.out.writeByte(cmd);
				seat.out.writeByte(0);
				seat.out.writeInt(bytes.length);
				seat.out.write(bytes);
				seat.out.writeByte(0x7E);
				seat.out.flush();
			} catch (IOException e) {
				// the reader sees it closed
			}
		}
	}

	/** A u8 length and its UTF-8 bytes, as the game writes strings. */
	private static String string(DataInputStream in) throws IOException {
		byte[] bytes = new byte[in.readUnsignedByte()];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/** The content of one frame of this server: big-endian numbers, and strings as the game reads them (a u8 length and UTF-8 bytes). */
	private static class Content extends ByteArrayOutputStream {

		Content number(int size, int value) {
			for (int i = size - 1; i >= 0; i--) {
				write(value >> 8 * i);
			}
			return this;
		}

		Content string(String text) {
			byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
			number(1, utf8.length);
			write(utf8, 0, utf8.length);
			return this;
		}
	}
}
