/*
 * Runs the friend-challenge flow under Robolectric against the AppFlow.Server rule's game server:
 * the three-tab friend lobby, the pack chooser, five-question Play3 rounds, and the result, record
 * and reward dialogs. lobby walks from the menu to the loaded lobby; tap, packs, startFrom and pk
 * build on it to start rounds, and play answers each question through choice, which looks it up in
 * Questions.BANK. The activities are opened one by one, so handBack gives a finished screen's
 * result to the lobby as the host would. Lists are laid out by hand before rows are read, and
 * counts are checked in GameState.inventoryCounts and on the server's player.
 */
package com.obrabex.apps.rabbit;

import static com.obrabex.apps.rabbit.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.data.GameState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.GameServer;
import standin.Questions;

@RunWith(RobolectricTestRunner.class)
public class FriendPkTest {

	/**
	 * Tab buttons and their lists, in tab order; tap indexes both with tab - 1.
	 */
	private static final int[] TABS = {R.id.acf_friendlist1, R.id.acf_friendlist2, R.id.acf_friendlist3};
	private static final int[] LISTS = {R.id.listView1, R.id.listView2, R.id.listView3};
	/**
	 * The four answer buttons of Play3, in the order choice and blanks scan them.
	 */
	private static final int[] CHOICES = {R.id.choiceButton1, R.id.choiceButton2, R.id.choiceButton3, R.id.choiceButton4};

	@Rule
	public final AppFlow.Server server = new AppFlow.Server();

	@Test
	public void threeTabsComeFromTheServerAndPageTwoFromTheFooter() throws Exception {
		ChooseFriendActivity lobby = lobby(AppFlow.toMenu(server.game));
		ListView rivals = lobby.findViewById(R.id.listView1);
		// The rivals tab shows 兔友13 to 兔友17, and the button on 兔友13's row shows the accept
		// drawable.
		assertEquals(names(13, 17), names(rivals));
		assertEquals(R.drawable.friend_accept, button(row(rivals, "兔友13")));

		lobby.findViewById(R.id.acf_friendlist2).performClick();
		ListView friends = lobby.findViewById(R.id.listView2);
		assertEquals(names(1, 5), names(friends));

		lobby.findViewById(R.id.acf_friendlist3).performClick();
		ListView others = lobby.findViewById(R.id.listView3);
		assertEquals(names(7, 11), names(others));
		// Letting go at the footer loads the next page, which adds 兔友12.
		releaseAtFooter(others);
		assertEquals(names(7, 12), names(others));
	}

	@Test
	public void pkPicksAPackPlaysFiveQuestionsAndTheRowWaits() throws Exception {
		ChooseFriendActivity lobby = lobby(AppFlow.toMenu(server.game));
		ChoosePackageActivity packs = packs(lobby, 3, "兔友7");
		ListView list = packs.findViewById(R.id.listView1);
		assertEquals(Arrays.asList("冷兔精选", "常识题包", "历史题包", "动漫题包", "体育题包"), names(list));
		// Starting with no pack picked only shows a toast.
		assertEquals("请先选择提包", AppFlow.toastOf(start(packs)));

		// A pack is picked with its row's own button.
		row(list, "常识题包").findViewById(R.id.imageButton1).performClick();
		Play3Activity play3 = startFrom(lobby, packs);
		AppFlow.until(() -> !text(play3, R.id.title).isEmpty());
		assertEquals("常识题包", text(play3, R.id.title));
		// Answers right, wrong, right, right, wrong. The round costs one vigour, leaving 9 both
		// locally and on the server.
		Dialog result = play(play3, null, true, false, true, true, false);
		assertEquals(9, GameState.inventoryCounts[7]);
		assertEquals(9, server.player().vigour);
		// The result's second button only shows a toast for 兔友7, who came from the network-players
		// tab.
		assertEquals("只能对好友下战书哦!", AppFlow.toastOf(result.findViewById(R.id.imageButton2)));
		// The first button closes the round and finishes Play3.
		result.findViewById(R.id.imageButton1).performClick();
		assertTrue(play3.isFinishing());

		lobby.findViewById(R.id.acf_friendlist1).performClick();
		// The challenged player now appears among the rivals, with the wait drawable.
		assertEquals(R.drawable.friend_wait, button(row(lobby.findViewById(R.id.listView1), "兔友7")));
	}

	@Test
	public void seeShowsTheRecordBragAddsVigourAndGoOnChangesTheRow() throws Exception {
		ChooseFriendActivity lobby = lobby(AppFlow.toMenu(server.game));
		// Challenges 兔友8 from the network tab with all answers right, then closes the result.
		pk(lobby, 3, "兔友8").findViewById(R.id.imageButton1).performClick();
		// Refreshing lets the lobby fetch its lists again, now with the round recorded.
		lobby.findViewById(R.id.acf_fresh).performClick();
		AppFlow.settle(1500);
		lobby.findViewById(R.id.acf_friendlist1).performClick();
		ListView rivals = lobby.findViewById(R.id.listView1);
		// 兔友8 is not on the first page of rivals, so the next page is loaded before the row is
		// sought.
		releaseAtFooter(rivals);
		assertEquals(R.drawable.friend_see, button(row(rivals, "兔友8")));

		// The see button opens the record dialog, with one row for each of the five questions.
		row(rivals, "兔友8").findViewById(R.id.imageButton1).performClick();
		AppFlow.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
		Dialog record = ShadowDialog.getLatestDialog();
		assertEquals("兔友8", text(record, R.id.name2));
		assertEquals(5, ((ListView) record.findViewById(R.id.listView1)).getAdapter().getCount());
		// Bragging adds 2 vigour: the 9 left by the round becomes 11, both locally and on the
		// server.
		record.findViewById(R.id.imageButton2).performClick();
		AppFlow.until(() -> GameState.inventoryCounts[7] == 11);
		assertEquals(11, server.player().vigour);

		// Going on from the record pays the reward of 3 coins: 20 + 3 = 23.
		record.findViewById(R.id.imageButton1).performClick();
		Dialog reward = ShadowDialog.getLatestDialog();
		assertEquals("获得奖励:冷钻x3", text(reward, R.id.TV_dialogWin1));
		assertEquals("", text(reward, R.id.TV_dialogWin2));
		assertEquals(23, GameState.inventoryCounts[8]);
		assertEquals(23, server.player().coin);
		reward.findViewById(R.id.IB_dialogWin1).performClick();
		// Lets the lobby redraw before the row is read again, which now shows wait.
		AppFlow.settle(0);
		assertEquals(R.drawable.friend_wait, button(row(rivals, "兔友8")));
	}

	@Test
	public void acceptPlaysAgainstTheRivalsTotalsAndTheRowTurnsToPk() throws Exception {
		ChooseFriendActivity lobby = lobby(AppFlow.toMenu(server.game));
		ListView rivals = lobby.findViewById(R.id.listView1);
		assertEquals(R.drawable.friend_accept, button(row(rivals, "兔友13")));
		// Asks the server's friendPk handler directly for the recorded answers of 兔友13 (uid
		// 20013), which the round then plays against.
		JSONArray rivalAns = ((JSONObject) server.game.friendPk.answer(server.player(), "asyn/getAcceptPkQuestion",
				new JSONObject().put("uid", "20013"))).getJSONArray("rivalAns");
		// totals[i] is the rival's score after i questions: scores 10, 0, 8 would give 0, 10, 10,
		// 18.
		int[] totals = new int[6];
		for (int i = 0; i < 5; i++) {
			totals[i + 1] = totals[i] + rivalAns.getJSONObject(i).getInt("score");
		}

		Play3Activity play3 = AppFlow.open(Play3Activity.class, tap(lobby, 1, "兔友13"));
		// Before question i is answered, score2 shows the rival's total over the questions before
		// it.
		Dialog result = play(play3, i -> assertTrue(shows(play3.findViewById(R.id.score2), totals[i - 1])),
				true, true, true, true, true);
		assertTrue(shows(result.findViewById(R.id.score2), totals[5]));
		result.findViewById(R.id.imageButton1).performClick();
		handBack(lobby, play3);
		// The round's result Intent carries both totals, and score1 matches the player's total
		// shown in the result.
		assertEquals(totals[5], shadowOf(play3).getResultIntent().getIntExtra("score2", -1));
		assertTrue(shows(result.findViewById(R.id.score1), shadowOf(play3).getResultIntent().getIntExtra("score1", -1)));

		// This round pays 3 coins, 20 + 3 = 23, and shows the win icon.
		Dialog reward = ShadowDialog.getLatestDialog();
		assertEquals("获得奖励:冷钻x3", text(reward, R.id.TV_dialogWin1));
		assertEquals(R.drawable.dialog_win_icon, AppFlow.image(reward, R.id.IV_dialogWinIcon));
		assertEquals(23, GameState.inventoryCounts[8]);
		assertEquals(23, server.player().coin);
		reward.findViewById(R.id.IB_dialogWin1).performClick();
		// After the reward, the row offers a new challenge.
		assertEquals(R.drawable.friend_pk, button(row(rivals, "兔友13")));
	}

	@Test
	public void aLobbyMadeAgainWhileItsListsLoadTakesTheResultWithoutARow() throws Exception {
		ChooseFriendActivity lobby = lobby(AppFlow.toMenu(server.game));
		Play3Activity play3 = AppFlow.open(Play3Activity.class, tap(lobby, 1, "兔友13"));
		play(play3, null, true, true, true, true, true).findViewById(R.id.imageButton1).performClick();
		// The host made the lobby again while the round ran, and its lists are not loaded (the server is out of reach).
		server.game.stop();
		// A fresh lobby built from the same Intent and taken through its whole setup.
		ChooseFriendActivity again = Robolectric.buildActivity(ChooseFriendActivity.class, lobby.getIntent()).setup().get();
		// onActivityResult is protected, so it is called by reflection with request code 0 and
		// Play3's result.
		ReflectionHelpers.callInstanceMethod(again, "onActivityResult", ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, shadowOf(play3).getResultCode()),
				ClassParameter.from(Intent.class, shadowOf(play3).getResultIntent()));
		// The reward still shows, though the lobby has no row for 兔友13.
		assertEquals("获得奖励:冷钻x3", text(ShadowDialog.getLatestDialog(), R.id.TV_dialogWin1));
		// Puts a new running server into server.game, replacing the stopped one.
		server.game = GameServer.start();
	}

	@Test
	public void aQuestionLeftToTimeOutMovesTheRoundOnByOne() throws Exception {
		ChooseFriendActivity lobby = lobby(AppFlow.toMenu(server.game));
		ActivityController<Play3Activity> controller = AppFlow.launch(Play3Activity.class, tap(lobby, 1, "兔友13"));
		Play3Activity play3 = controller.get();
		AppFlow.until(() -> text(play3, R.id.questionNumber).equals("第1/5题"));
		// Slot 2 holds the swap tool's count; the time-out is expected to leave it unchanged.
		int swaps = GameState.inventoryCounts[2];
		// The screen is busy (its looper stands) while the 15 s run out, and for a while after.
		Thread.sleep(16000);
		AppFlow.until(() -> text(play3, R.id.questionNumber).equals("第2/5题"));
		// Half a second more shows the round stays on question 2 rather than moving on again.
		AppFlow.settle(500);
		assertEquals("第2/5题", text(play3, R.id.questionNumber));
		assertEquals(swaps, GameState.inventoryCounts[2]);
		// No shown dialog holds the result list, so the time-out did not end the round.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertNull("the round's result shown", shown.findViewById(R.id.listView1));
		}

		choice(play3, true).performClick();
		// Ends the activity through the controller, so its clock does not run on after the test.
		controller.pause().stop().destroy();
		AppFlow.settle(1500);
	}

	@Test
	public void quickStartPlaysARandomFriendWithAFreeOrOwnedPack() throws Exception {
		ChooseFriendActivity lobby = lobby(AppFlow.toMenu(server.game));
		// Quick start opens the pack screen, which starts Play3 itself and finishes.
		lobby.findViewById(R.id.acf_faststart).performClick();
		ChoosePackageActivity packs = AppFlow.open(ChoosePackageActivity.class, AppFlow.nextStarted(lobby));
		ActivityController<Play3Activity> controller = AppFlow.launch(Play3Activity.class, AppFlow.nextStarted(packs));
		Play3Activity play3 = controller.get();
		assertTrue(packs.isFinishing());
		// The header shows the rival and the pack with the first question, which comes from the server.
		AppFlow.until(() -> text(play3, R.id.questionNumber).equals("第1/5题"));
		// The rival is one of the friends 兔友1 to 兔友5, and the pack is one of the first two packs
		// in the list.
		assertTrue(names(1, 5).contains(text(play3, R.id.name2)));
		assertTrue(Arrays.asList("冷兔精选", "常识题包").contains(text(play3, R.id.title)));

		// Leaves the round: its clock stops with the answer and the screen's end.
		choice(play3, true).performClick();
		controller.pause().stop().destroy();
		AppFlow.settle(1500);
	}

	@Test
	public void eachToolTakesOneOfItsCount() throws Exception {
		// The player gets one each of prop_1 to prop_4 before the app reloads.
		ChooseFriendActivity lobby = lobby(reloadedWith("prop_1", "prop_2", "prop_3", "prop_4"));
		Play3Activity play3 = AppFlow.open(Play3Activity.class, tap(lobby, 1, "兔友13"));
		int[] tools = {R.id.toolButton1, R.id.toolButton2, R.id.toolButton3, R.id.toolButton4};
		// Tool i takes from inventory slot slots[i - 1], so tool 1 uses slot 4 and tool 4 uses
		// slot 1.
		int[] slots = {4, 3, 2, 1};
		// Uses tool i on question i for the first four questions; question 5 is answered without a
		// tool.
		Dialog result = play(play3, i -> {
			if (i == 5) {
				return;
			}
			ImageButton tool = play3.findViewById(tools[i - 1]);
			String question = text(play3, R.id.questionContent);
			if (i == 3) {
				// The swapped question's time starts when it shows.
				Thread.sleep(3000);
			}
			// The tool's image carries its count: 1 before the tap and 0 after.
			assertTrue(AppFlow.bitmap(tool).sameAs(GameResources.buildToolWithCount(i - 1, 1)));
			tool.performClick();
			// Waits for the tool's slot to drop to 0 before checking the image again.
			AppFlow.until(() -> GameState.inventoryCounts[slots[i - 1]] == 0);
			assertTrue(AppFlow.bitmap(tool).sameAs(GameResources.buildToolWithCount(i - 1, 0)));
			// Tool 3 swaps the question, and tool 4 blanks one option.
			if (i == 3) {
				assertNotEquals(question, text(play3, R.id.questionContent));
			} else if (i == 4) {
				assertEquals(1, blanks(play3));
			}
		}, true, true, true, true, true);
		// The server has taken one of each tool.
		for (int n = 1; n <= 4; n++) {
			assertEquals(0, server.player().count("prop_" + n));
		}
		ListView rows = result.findViewById(R.id.listView1);
		layOut(rows);
		// The third row's time, with its trailing s removed, is under 2 s even though 3 s passed
		// before the swap, so the swapped question's clock started when it showed.
		assertTrue(text(rows.getChildAt(2), R.id.time1), Double.parseDouble(text(rows.getChildAt(2), R.id.time1).replace("s", "")) < 2);
	}

	@Test
	public void pkOrQuickStartWithoutVigourIsRefused() throws Exception {
		// Taking ten vigour leaves the player too little to play.
		ChooseFriendActivity lobby = lobby(reloadedWith("vigour-10"));
		lobby.findViewById(R.id.acf_friendlist2).performClick();
		// A friend row's challenge and quick start both end in the same toast and start nothing.
		assertEquals("您的精力不足", AppFlow.toastOf(row(lobby.findViewById(R.id.listView2), "兔友2").findViewById(R.id.imageButton1)));
		assertEquals("您的精力不足", AppFlow.toastOf(lobby.findViewById(R.id.acf_faststart)));
		assertNull(shadowOf(lobby).getNextStartedActivity());
	}

	@Test
	public void packsWithoutVcoinsAreRefusedAndGoldOrDiamondsBuyThem() throws Exception {
		ChooseFriendActivity lobby = lobby(AppFlow.toMenu(server.game));
		ChoosePackageActivity packs = packs(lobby, 2, "兔友2");
		ListView list = packs.findViewById(R.id.listView1);
		// This pack is paid in V coins the player lacks, so buying it is refused.
		row(list, "动漫题包").findViewById(R.id.imageButton1).performClick();
		Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals("您的V币不足,无法购买", text(refused, R.id.content));
		refused.findViewById(R.id.imageButtonOK).performClick();

		// The two other paid packs are bought after a confirm; each row's button turns to
		// check_false once the purchase completes.
		for (String pack : new String[] {"历史题包", "体育题包"}) {
			row(list, pack).findViewById(R.id.imageButton1).performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("确定购买?", text(confirm, R.id.content));
			confirm.findViewById(R.id.imageButtonOK).performClick();
			AppFlow.until(() -> button(row(list, pack)) == R.drawable.check_false);
		}
		// The two purchases used up the player's gold and coins, both locally and on the server.
		assertEquals(0, GameState.inventoryCounts[10]);
		assertEquals(0, GameState.inventoryCounts[8]);
		assertEquals(0, server.player().chip);
		assertEquals(0, server.player().coin);

		// After a restart, the owned packs are listed before 动漫题包, the one still unbought.
		lobby = lobby(AppFlow.restart());
		packs = packs(lobby, 2, "兔友2");
		assertEquals(Arrays.asList("冷兔精选", "常识题包", "历史题包", "体育题包", "动漫题包"),
				names(packs.findViewById(R.id.listView1)));
	}

	@Test
	public void theResultDialogBragsAndChallengesTheQqFriend() throws Exception {
		ChooseFriendActivity lobby = lobby(AppFlow.toMenu(server.game));
		Play3Activity play3 = AppFlow.open(Play3Activity.class, tap(lobby, 1, "兔友14"));
		// Answers right, right, wrong, right, right against 兔友14. Bragging then adds 2 vigour: the
		// 9 left by the round + 2 = 11.
		Dialog result = play(play3, null, true, true, false, true, true);
		result.findViewById(R.id.imageButton2).performClick();
		AppFlow.until(() -> GameState.inventoryCounts[7] == 11);
		assertEquals(11, server.player().vigour);
		// Closing hands the result back, and the reward dialog that follows is closed too.
		result.findViewById(R.id.imageButton1).performClick();
		handBack(lobby, play3);
		ShadowDialog.getLatestDialog().findViewById(R.id.IB_dialogWin1).performClick();

		// A challenge to friend 兔友1, then a brag from its result: 11 - 1 + 2 = 12.
		pk(lobby, 2, "兔友1").findViewById(R.id.imageButton2).performClick();
		AppFlow.until(() -> GameState.inventoryCounts[7] == 12);
		assertEquals(12, server.player().vigour);
	}

	/** Menu → PK → challenge friends: the friend lobby, loaded. */
	private static ChooseFriendActivity lobby(MenuActivity menu) throws Exception {
		// The menu's second button opens the mode chooser, whose second button opens the friend
		// lobby.
		menu.findViewById(R.id.imageButton2).performClick();
		ChooseModeActivity mode = AppFlow.open(ChooseModeActivity.class, AppFlow.nextStarted(menu));
		mode.findViewById(R.id.imageButton2).performClick();
		ChooseFriendActivity lobby = AppFlow.open(ChooseFriendActivity.class, AppFlow.nextStarted(mode));
		// 1.5 s lets the three tab lists load from the server.
		AppFlow.settle(1500);
		return lobby;
	}

	/**
	 * Signs in, then the server gives the player one more of each item named (or takes ten for a
	 * name ending in -10), and the app loads again: returns the menu.
	 */
	private MenuActivity reloadedWith(String... items) throws Exception {
		AppFlow.toMenu(server.game);
		for (String item : items) {
			// "vigour-10" becomes item vigour with -10; any other name gets +1.
			server.player().add(item.replace("-10", ""), item.endsWith("-10") ? -10 : 1);
		}
		// Restarting makes the app load the player's new counts.
		return AppFlow.restart();
	}

	/** PK from a row with the first pack, all answers right: returns the result dialog. */
	private static Dialog pk(ChooseFriendActivity lobby, int tab, String name) throws Exception {
		ChoosePackageActivity packs = packs(lobby, tab, name);
		// The first pack, 冷兔精选, is picked before start.
		row(packs.findViewById(R.id.listView1), "冷兔精选").findViewById(R.id.imageButton1).performClick();
		return play(startFrom(lobby, packs), null, true, true, true, true, true);
	}

	/** Starts Play3 from the pack screen, which goes back to the lobby with its result. */
	private static Play3Activity startFrom(ChooseFriendActivity lobby, ChoosePackageActivity packs) throws Exception {
		// The start button opens Play3 and finishes the pack screen, whose result the lobby then
		// receives.
		start(packs).performClick();
		Play3Activity play3 = AppFlow.open(Play3Activity.class, AppFlow.nextStarted(packs));
		handBack(lobby, packs);
		return play3;
	}

	/** The host hands the lobby the result of a screen it started for one, which has finished. */
	private static void handBack(ChooseFriendActivity lobby, Activity screen) throws InterruptedException {
		assertTrue(screen.isFinishing());
		// Takes the lobby's pending request, whose Intent the result is matched with.
		Intent opened = shadowOf(lobby).getNextStartedActivityForResult().intent;
		shadowOf(lobby).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// Runs the work the result posted before the test goes on.
		AppFlow.settle(0);
	}

	/** Whether an image view shows the number n in blue digits. */
	private static boolean shows(ImageView view, int n) {
		// Compares pixels with the blue-number image of n.
		return AppFlow.bitmap(view).sameAs(GameResources.drawBlueNumber(n));
	}

	/** PK from the named row of a tab: returns the pack screen. */
	private static ChoosePackageActivity packs(ChooseFriendActivity lobby, int tab, String name) throws Exception {
		return AppFlow.open(ChoosePackageActivity.class, tap(lobby, tab, name));
	}

	/**
	 * Opens tab 1 (rivals), 2 (friends) or 3 (network players) and taps the named row's button:
	 * returns what it starts.
	 */
	private static Intent tap(ChooseFriendActivity lobby, int tab, String name) throws Exception {
		// Tabs are numbered from 1.
		lobby.findViewById(TABS[tab - 1]).performClick();
		row(lobby.findViewById(LISTS[tab - 1]), name).findViewById(R.id.imageButton1).performClick();
		return AppFlow.nextStarted(lobby);
	}

	/**
	 * Plays a round of Play3, answering each question right or wrong as given (after a look at
	 * each question, when given), and returns the result dialog.
	 */
	private static Dialog play(Play3Activity play3, Look look, boolean... right) throws Exception {
		for (int i = 0; i < right.length; i++) {
			// Questions show as 第n/5题, so the wait knows when question i + 1 is up.
			String number = "第" + (i + 1) + "/5题";
			AppFlow.until(() -> text(play3, R.id.questionNumber).equals(number));
			// The look runs while the question is shown and before it is answered, and it gets the
			// 1-based question number.
			if (look != null) {
				look.look(i + 1);
			}
			choice(play3, right[i]).performClick();
		}
		// The round's result dialog is recognised by its list view.
		AppFlow.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** A look at question i of a round. */
	private interface Look {
		/**
		 * Declares Exception so a look can sleep or wait.
		 */
		void look(int i) throws Exception;
	}

	/** How many options are blanked. */
	private static int blanks(Play3Activity play3) {
		int blanks = 0;
		for (int id : CHOICES) {
			// A blanked option shows empty text.
			blanks += text(play3, id).isEmpty() ? 1 : 0;
		}
		return blanks;
	}

	/** The shown option that is the right answer, or a wrong one. */
	private static Button choice(Play3Activity play3, boolean right) {
		String question = text(play3, R.id.questionContent);
		for (int id : CHOICES) {
			Button button = play3.findViewById(id);
			boolean isRight = false;
			for (String[] row : Questions.BANK) {
				// A button is right if any bank row for this question names its text as the right
				// answer.
				isRight |= row[0].equals(question) && row[2].equals(button.getText().toString());
			}
			// The first button of the kind asked for is returned.
			if (isRight == right) {
				return button;
			}
		}
		throw new AssertionError("no such option for " + question);
	}

	/** The pack screen's start button (below the list, whose rows have buttons of the same id). */
	private static View start(ChoosePackageActivity packs) {
		// The view after the list in the list's parent is the start button, found by position
		// because its id is shared with the rows.
		return ((ViewGroup) packs.findViewById(R.id.listView1).getParent()).getChildAt(1);
	}

	/** The drawable a row's button shows. */
	private static int button(View row) {
		return AppFlow.image(row, R.id.imageButton1);
	}

	/** The shown row whose name is given. */
	private static View row(ListView list, String name) {
		// Rows exist only after a layout, and only rows that fit in the 4000 px are searched.
		layOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.textView1).equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Scrolls a list to its footer and lets go. */
	private static void releaseAtFooter(ListView list) throws Exception {
		// Selecting the last position brings the footer into the laid-out rows.
		list.setSelection(list.getCount() - 1);
		layOut(list);
		// Hands the list's scroll listener the idle state a finger release would send, which loads
		// the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppFlow.settle(1500);
	}

	private static void layOut(View view) {
		// An exact 480 by 4000 px layout makes the list create child views for every row that
		// fits, so the tests can read them without a window.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 4000);
	}

	/** The names the list's rows show. */
	private static List<String> names(ListView list) {
		layOut(list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.textView1);
			// Only name views that are shown count, so rows that hide their name are skipped.
			if (name.isShown()) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	private static List<String> names(int first, int last) {
		List<String> names = new ArrayList<String>();
		// Both ends are included: 13 and 17 give five names, 兔友13 to 兔友17.
		for (int i = first; i <= last; i++) {
			names.add("兔友" + i);
		}
		return names;
	}
}
