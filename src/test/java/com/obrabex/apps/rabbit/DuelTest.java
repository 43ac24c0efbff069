/*
 * Runs the PvP screens under Robolectric against the game and battle servers held by the
 * AppFlow.Server rule, whose robot each test sets to win, flee or stay away. The helpers modes,
 * rooms and duel reach each screen from the signed-in menu, opening each next activity from the
 * Intent AppFlow.nextStarted returns. The room list and the duel are ActivityControllers, so a
 * test can pause the list, hand back the duel's result and resume it. Waits go through
 * AppFlow.until, and outcomes come from dialogs, toasts, the server's player and
 * GameState.inventoryCounts slot 10, which tracks the player's chips.
 */
package com.obrabex.apps.rabbit;

import static com.obrabex.apps.rabbit.AppFlow.image;
import static com.obrabex.apps.rabbit.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.SocketClient;
import com.obrabex.apps.rabbit.data.GameState;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BattleServer;
import standin.GameServer;
import standin.Questions;

/** PvP: the mode chooser, the room list and the real-time duel against the battle server's robot. */
@RunWith(RobolectricTestRunner.class)
public class DuelTest {

	/**
	 * JUnit makes a new test instance, and so a new rule, for each test. The tests reach the
	 * battle server as server.game.battle to tune or stop its robot, and read the signed-in player
	 * through server.player().
	 */
	@Rule
	public final AppFlow.Server server = new AppFlow.Server();

	/**
	 * Runs before each test and cuts the robot's delay before it enters a room and before each
	 * answer to 300 ms, so duels against it move on quickly.
	 */
	@Before
	public void quickRobot() {
		server.game.battle.robotComesMs = 300;
		server.game.battle.robotThinksMs = 300;
	}

	@Test
	public void modeChooserOpensRoomListAndFriendList() throws Exception {
		// The chooser's first button leads to the real-time room list and its second to the friend
		// list; each click is checked through the next Intent the chooser started.
		ChooseModeActivity modes = modes();
		modes.findViewById(R.id.imageButton1).performClick();
		assertEquals(ChooseRoomActivity.class.getName(), AppFlow.nextStarted(modes).getComponent().getClassName());
		modes.findViewById(R.id.imageButton2).performClick();
		assertEquals(ChooseFriendActivity.class.getName(), AppFlow.nextStarted(modes).getComponent().getClassName());
	}

	@Test
	public void roomListShowsRoomsAndSendsShortGoldToTheShop() throws Exception {
		// With the robot kept away, the only other player counted is the socket joined below.
		server.game.battle.robot = BattleServer.Robot.NEVER;
		// Room index 1 is the second room, the one with base 50, so its count reads 1 while the
		// other two read 0.
		Socket other = otherJoins(1, "x");
		ChooseRoomActivity rooms = rooms().get();
		// Room counts come over the battle connection; a filled roomnum2 means they have arrived.
		AppFlow.until(() -> text(rooms, R.id.roomnum2).length() > 0);

		GameServer.Player player = server.player();
		assertEquals(player.name, text(rooms, R.id.name));
		// The chip count is drawn as a bitmap, so it is compared pixel for pixel with the
		// blue-number image of the server's value.
		assertTrue(GameResources.drawBlueNumber(player.chip).sameAs(AppFlow.bitmap(rooms.findViewById(R.id.chip))));
		assertEquals("底分:10 (在线人数：0) 底分:50 (在线人数：1) 底分:200 (在线人数：0)",
				text(rooms, R.id.chip1) + " " + text(rooms, R.id.roomnum1) + " " + text(rooms, R.id.chip2) + " "
						+ text(rooms, R.id.roomnum2) + " " + text(rooms, R.id.chip3) + " " + text(rooms, R.id.roomnum3));

		// The third room asks for 2000 gold, more than the player holds, so the short-gold dialog
		// comes instead of a match.
		rooms.findViewById(R.id.room3).performClick();
		Dialog shortGold = ShadowDialog.getLatestDialog();
		assertEquals("您的金币不足，未达到入场最低要求（2000金币），是否前往购买？", text(shortGold, R.id.content));
		// Confirming the dialog opens the shop, with 3 passed as item1.
		shortGold.findViewById(R.id.imageButtonOK).performClick();
		Intent shop = AppFlow.nextStarted(rooms);
		assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(3, shop.getIntExtra("item1", 0));
		other.close();
	}

	/** Wrong, the robot (always right), time-out, the robot, wrong: no light left, LOSE; then continue. */
	@Test
	public void duelLostOnLightsThenContinuesInTheSameRoom() throws Exception {
		server.game.battle.robot = BattleServer.Robot.WINS;
		ActivityController<ChooseRoomActivity> rooms = rooms();
		ActivityController<Play2Activity> duel = duel(rooms);
		Play2Activity play = duel.get();
		// The countdown before the first question is still showing when the duel opens.
		assertEquals(View.VISIBLE, play.findViewById(R.id.countTimeLayout).getVisibility());
		turn(play, true);
		answer(play, false);
		turn(play, false);
		// The wrong answer costs one light: myDeng3 goes off while myDeng2 stays on.
		AppFlow.until(() -> image(play, R.id.myDeng3) == R.drawable.play_light_off);
		assertEquals(R.drawable.play_light_on, image(play, R.id.myDeng2));

		// Opens the phrase panel and sends the third phrase. The player's bubble shows at once on
		// the right, and the opponent's reply shows on the left as face3_0.
		play.findViewById(R.id.say).performClick();
		play.findViewById(R.id.say3).performClick();
		assertEquals(View.VISIBLE, play.findViewById(R.id.talkBackRight).getVisibility());
		AppFlow.until(() -> play.findViewById(R.id.talkBackLeft).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.face3_0, image(play, R.id.talkLeft));

		// Waiting for the player's turn and then the robot's, without answering, lets the player's
		// clock run out, which costs the second light.
		turn(play, true);
		turn(play, false);
		AppFlow.until(() -> image(play, R.id.myDeng2) == R.drawable.play_light_off);
		// The last wrong answer puts out the remaining light and ends the duel as a loss.
		turn(play, true);
		answer(play, false);
		// The result dialog is told apart from earlier dialogs by its close button.
		Dialog result = dialogWith(R.id.IB_dialogWinClose);
		assertEquals(R.drawable.dialog_lose_icon, image(result, R.id.IV_dialogWinIcon));
		assertEquals("失去", text(result, R.id.TV_dialogWin1));
		GameServer.Player player = server.player();
		// The lost bet leaves the server with 500 less the bet, and local slot 10 holds the same
		// number.
		assertEquals(500 - Play2Activity.bet, player.chip);
		assertEquals(player.chip, GameState.inventoryCounts[10]);

		// The continue button: once the result is handed back, the room list starts a new duel in
		// the same room, index 0, and the back button then leaves it.
		result.findViewById(R.id.IB_dialogWin1).performClick();
		back(rooms, duel);
		assertEquals(Play2Activity.class.getName(), AppFlow.nextStarted(rooms.get()).getComponent().getClassName());
		assertEquals(0, SocketClient.roomId);
		rooms.get().findViewById(R.id.back).performClick();
	}

	@Test
	public void robotFleeingWinsTheDuelThatCountsTowardsTenWins() throws Exception {
		// The robot flees. Once the player's first turn has come, the win shows together with a
		// toast saying the fleeing rival paid 20 gold.
		server.game.battle.robot = BattleServer.Robot.FLEES;
		ActivityController<ChooseRoomActivity> rooms = rooms();
		ActivityController<Play2Activity> duel = duel(rooms);
		turn(duel.get(), true);
		Dialog result = dialogWith(R.id.IB_dialogWinClose);
		assertTrue(ShadowToast.showedToast("对手已逃跑，已扣除Ta20金币"));
		assertEquals(R.drawable.dialog_win_icon, image(result, R.id.IV_dialogWinIcon));
		assertEquals("获得", text(result, R.id.TV_dialogWin1));
		GameServer.Player player = server.player();
		// The won bet is added on the server and locally, and it counts as the player's first duel
		// win of the day.
		assertEquals(500 + Play2Activity.bet, player.chip);
		assertEquals(player.chip, GameState.inventoryCounts[10]);
		assertEquals(1, player.duelWinsToday);

		// Closing instead of continuing finishes the duel while the room list stays open.
		result.findViewById(R.id.IB_dialogWinClose).performClick();
		back(rooms, duel);
		assertTrue(duel.get().isFinishing());
		assertFalse(rooms.get().isFinishing());
		rooms.get().findViewById(R.id.back).performClick();
	}

	@Test
	public void escapeCostsTwiceTheBetAndReturnsToTheModeChooser() throws Exception {
		ActivityController<ChooseRoomActivity> rooms = rooms();
		ActivityController<Play2Activity> duel = duel(rooms);
		turn(duel.get(), true);
		// Pressing back during the player's turn asks before escaping; the cancel button takes the
		// escape.
		duel.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog escape = ShadowDialog.getLatestDialog();
		assertEquals("逃跑会扣除双倍金币哟,点击确认键继续游戏", text(escape, R.id.content));
		escape.findViewById(R.id.imageButtonCancel).performClick();

		// Escaping goes back to the mode chooser, with FLAG_ACTIVITY_CLEAR_TOP set on the Intent.
		Intent modes = AppFlow.nextStarted(duel.get());
		assertEquals(ChooseModeActivity.class.getName(), modes.getComponent().getClassName());
		assertTrue((modes.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// CLEAR_TOP: the host ends the duel and the room list above the mode chooser
		duel.destroy();
		rooms.destroy();
		// Escaping from the first room costs twice its base of 10: 500 - 2 * 10 = 480 left
		// locally.
		assertEquals(500 - 2 * 10, GameState.inventoryCounts[10]);
		GameServer.Player player = server.player();
		// The server's chip count can trail the local one, so the test waits until they agree.
		AppFlow.until(() -> player.chip == GameState.inventoryCounts[10]);
	}

	/** A rival whose name takes more than 127 bytes (43 characters of 3 bytes in UTF-8): the match still starts the duel. */
	@Test
	public void rivalWithALongNameIsMatched() throws Exception {
		// With no robot, the joined socket is the only rival the player can be matched with.
		server.game.battle.robot = BattleServer.Robot.NEVER;
		String name = "兔".repeat(43);
		// Joins room index 0, the room the player enters below, with the 43-character name.
		Socket other = otherJoins(0, name);
		ChooseRoomActivity rooms = rooms().get();
		AppFlow.until(() -> text(rooms, R.id.roomnum1).length() > 0);
		rooms.findViewById(R.id.room1).performClick();
		// A 30 s read timeout makes a missing frame fail the test instead of blocking it.
		other.setSoTimeout(30000);
		// Reading one byte blocks until the server sends the rival its first frame.
		other.getInputStream().read();
		// the match found (cmd 2) came: the rival is ready (cmd 4)
		other.getOutputStream().write(new byte[] {(byte) 0xAA, 0, 0, 0, 11, 4, 0, 0, 0, 0, 0x7E});
		// The duel's Intent carries the rival's full name, all 129 bytes of it.
		assertEquals(name, AppFlow.nextStarted(rooms).getStringExtra("name"));
		other.close();
		rooms.findViewById(R.id.back).performClick();
	}

	@Test
	public void noMatchIn15SecondsSaysSorry() throws Exception {
		// With no robot and no other player, the room waits out its 15 seconds and then shows the
		// sorry dialog, found by its content view.
		server.game.battle.robot = BattleServer.Robot.NEVER;
		ChooseRoomActivity rooms = rooms().get();
		AppFlow.until(() -> text(rooms, R.id.roomnum1).length() > 0);
		rooms.findViewById(R.id.room1).performClick();
		assertEquals("Sorry. 没有匹配到玩家，邀请好友一起来玩吧!", text(dialogWith(R.id.content), R.id.content));
		rooms.findViewById(R.id.back).performClick();
	}

	@Test
	public void battleServerDownFailsTheRoomList() throws Exception {
		// Stopping the battle server makes the room list fail to connect, so it finishes and shows
		// the network-failure toast.
		server.game.battle.stop();
		ChooseRoomActivity rooms = rooms().get();
		AppFlow.until(() -> rooms.isFinishing());
		assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	/** Another player waits in a room on a connection of its own (cmd 1: room index, then uid "9", the name and head "y", each a u8 length and UTF-8). */
	private static Socket otherJoins(int room, String name) throws IOException {
		// The content is built first because the frame header needs its size.
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		DataOutputStream join = new DataOutputStream(content);
		// The room index goes as a two-byte big-endian short.
		join.writeShort(room);
		for (String text : new String[] {"9", name, "y"}) {
			// Each text's length is one byte taken from its UTF-8 bytes. The 43-character name is
			// 129 bytes, and writeByte keeps only the low 8 bits, so the byte sent is 0x81.
			join.writeByte(text.getBytes(StandardCharsets.UTF_8).length);
			join.write(text.getBytes(StandardCharsets.UTF_8));
		}
		// A second connection to the battle port on this host, separate from the app's own.
		Socket other = new Socket("127.0.0.1", GameServer.BATTLE_PORT);
		DataOutputStream frame = new DataOutputStream(other.getOutputStream());
		frame.writeByte(0xAA);
		// The total counts the frame's own 11 bytes of marker, length, command, content length and
		// end byte. For room 1 and name "x" the content is 2 + 3 * 2 = 8 bytes, so the total is
		// 19.
		frame.writeInt(content.size() + 11);
		frame.writeByte(1);
		frame.writeInt(content.size());
		frame.write(content.toByteArray());
		frame.writeByte(0x7E);
		// The socket stays open so the player stays in the room; the caller closes it.
		return other;
	}

	/** Signs in and taps "PK" on the menu: the mode chooser. */
	private ChooseModeActivity modes() throws InterruptedException {
		// AppFlow.toMenu signs in against the game server and returns the menu, whose second
		// button is PK.
		MenuActivity menu = AppFlow.toMenu(server.game);
		menu.findViewById(R.id.imageButton2).performClick();
		return AppFlow.open(ChooseModeActivity.class, AppFlow.nextStarted(menu));
	}

	/** The mode chooser's real-time battle: the room list. */
	private ActivityController<ChooseRoomActivity> rooms() throws InterruptedException {
		ChooseModeActivity modes = modes();
		modes.findViewById(R.id.imageButton1).performClick();
		// Using launch rather than open gives back the controller, which duel and back need to
		// pause and resume the room list.
		return AppFlow.launch(ChooseRoomActivity.class, AppFlow.nextStarted(modes));
	}

	/** Enters room 1 and, once the robot is there and both are ready, the duel (the room list paused behind it). */
	private static ActivityController<Play2Activity> duel(ActivityController<ChooseRoomActivity> rooms)
			throws InterruptedException {
		// Waits for the room counts, so the list has heard from the battle server before room 1 is
		// tapped.
		AppFlow.until(() -> text(rooms.get(), R.id.roomnum1).length() > 0);
		rooms.get().findViewById(R.id.room1).performClick();
		Intent duel = AppFlow.nextStarted(rooms.get());
		// Pauses the room list as the host would when the duel comes in front.
		rooms.pause();
		return AppFlow.launch(Play2Activity.class, duel);
	}

	/** The duel's result handed back to the room list, which comes to the front again. */
	private static void back(ActivityController<ChooseRoomActivity> rooms, ActivityController<Play2Activity> duel) {
		Activity play = duel.get();
		// The duel's own Intent serves as the request, so the room list receives the result code
		// and data the duel set when it finished.
		shadowOf(rooms.get()).receiveResult(play.getIntent(), shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
		rooms.resume();
	}

	/** Waits for the turn of one side: answers unlocked, or the opponent's lock shown. */
	private static void turn(Play2Activity play, boolean mine) throws InterruptedException {
		// A gone countTimeLayout means the countdown is over. A hidden lock button means the
		// player may answer; a shown one means it is the opponent's turn.
		AppFlow.until(() -> play.findViewById(R.id.countTimeLayout).getVisibility() == View.GONE
				&& play.findViewById(R.id.imageButtonLock).getVisibility() == (mine ? View.GONE : View.VISIBLE));
	}

	/** Taps the right answer of the question shown (the bank's first answer), or a wrong one. */
	private static void answer(Play2Activity play, boolean right) {
		// Each bank row holds the question at index 0 and the right answer at index 2.
		String shown = text(play, R.id.questionContent);
		for (String[] row : Questions.BANK) {
			if (row[0].equals(shown)) {
				for (int id : new int[] {R.id.choiceButton1, R.id.choiceButton2, R.id.choiceButton3, R.id.choiceButton4}) {
					// For a wrong answer, this takes the first button whose text differs from the
					// right one.
					if (text(play, id).equals(row[2]) == right) {
						play.findViewById(id).performClick();
						return;
					}
				}
			}
		}
		// Reached when the shown question is in no bank row, or when no button fits.
		throw new AssertionError("not in the bank: " + shown);
	}

	/** Waits for a dialog with the view given. */
	private static Dialog dialogWith(int id) throws InterruptedException {
		// The latest dialog may still be an older one, so the wait lasts until it holds the view.
		AppFlow.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}
}
