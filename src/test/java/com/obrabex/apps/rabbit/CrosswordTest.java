/*
 * Robolectric tests that drive the crossword screen Play4Activity end to end against the
 * GameServer started by AppFlow.Server. The first test plays offline through the danji screen: it
 * checks that a map drag keeps the selected word, solves words, corrects a wrong letter, and
 * reopens to find play continued at a later clue. The second signs in, pages the friend rank
 * board, plays a ranked level with a paid hint, and checks the reward dialog, the chip count and
 * the surpass dialog back on the rank screen.
 */
package com.obrabex.apps.rabbit;

import static com.obrabex.apps.rabbit.AppFlow.fill;
import static com.obrabex.apps.rabbit.AppFlow.image;
import static com.obrabex.apps.rabbit.AppFlow.solved;
import static com.obrabex.apps.rabbit.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.Word;
import com.obrabex.apps.rabbit.dialog.DefeatRewardDialog;
import com.obrabex.apps.rabbit.dialog.ShareDialog;
import com.obrabex.apps.rabbit.dialog.SurpassDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The crossword, offline (danji) and ranked from the rank boards. */
@RunWith(RobolectricTestRunner.class)
public class CrosswordTest {

	/**
	 * Each test gets a new server, started before it and stopped after it, with the toast quiet
	 * time reset.
	 */
	@Rule
	public final AppFlow.Server server = new AppFlow.Server();

	@Test
	public void offlineLevelSolvedThenNextLevelSavedAndContinued() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is cleared before the splash is built, so the app starts without a
		// connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		LoginActivity login = AppFlow.open(LoginActivity.class, AppFlow.nextStarted(logo));
		login.findViewById(R.id.danji).performClick();
		ActivityController<DanjiActivity> danji = AppFlow.launch(DanjiActivity.class, AppFlow.nextStarted(login));
		// imageButton2 of the danji screen starts the crossword; the first clue pins which level
		// opened.
		danji.get().findViewById(R.id.imageButton2).performClick();
		Play4Activity play = AppFlow.open(Play4Activity.class, AppFlow.nextStarted(danji.get()));
		assertEquals("形容专心致志，没有别的念头", text(play, R.id.blackBoard));

		// A long drag of the enlarged map, begun on another word, moves the map and selects no word.
		play.findViewById(R.id.changeMap).performClick();
		// words.get(1) is a word other than the selected one; the drag starts on its end cell.
		Word other = (Word) play.questions.words.get(1);
		// The map is taken as eight cells wide, so a cell's centre is index*cell+cell/2; for
		// example bitmapWidth 400 gives cell 50, and endCol 3 gives x 175.
		int cell = (int) ReflectionHelpers.getField(play.mapView, "bitmapWidth") / 8;
		int x = other.endCol * cell + cell / 2;
		int y = other.endRow * cell + cell / 2;
		long down = SystemClock.uptimeMillis();
		play.mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The move of 40 px on each axis makes the gesture a drag rather than a tap.
		play.mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x - 40, y - 40, 0));
		play.mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x - 40, y - 40, 0));
		assertEquals("形容专心致志，没有别的念头", text(play, R.id.blackBoard));
		play.findViewById(R.id.changeMap).performClick();

		// fill taps the tiles into the selected word's slots in order; solved waits for the green
		// flash and the next selection.
		fill(play, "一", "心", "一", "意");
		solved(play);
		assertEquals("心里想的事情都能实现", text(play, R.id.blackBoard));
		// The next word starts already filled with 心, since it crosses the solved word at that
		// cell.
		assertEquals("心", play.letterViews[0].getText().toString());

		// Only three letters are tapped because the first is already in place; 花 is a wrong fourth
		// letter.
		fill(play, "想", "事", "花");
		AppFlow.until(() -> play.inputEnabled);
		assertEquals(Color.RED, play.letterViews[3].getCurrentTextColor());
		assertEquals("花", play.letterViews[3].getText().toString());
		// Clicking a filled letter empties it, so the right letter can be tapped in.
		play.letterViews[3].performClick();
		assertEquals("", play.letterViews[3].getText().toString());
		fill(play, "成");
		solved(play);
		// Solving this word shows a dialog; its left button moves on to the next clue.
		ShadowDialog.getLatestDialog().findViewById(R.id.imageButtonLeft).performClick();
		AppFlow.until(() -> text(play, R.id.blackBoard).startsWith("春天"));
		assertEquals("春天到来，天气暖和，百花盛开", text(play, R.id.blackBoard));

		fill(play, "春", "暖", "花", "开");
		solved(play);
		play.findViewById(R.id.back).performClick();
		// settle(0) runs the looper once, so the finish takes effect.
		AppFlow.settle(0);
		assertTrue(play.isFinishing());
		// pause().resume() takes the danji screen through a return to it before the crossword is
		// opened again.
		danji.pause().resume();
		danji.get().findViewById(R.id.imageButton2).performClick();
		Play4Activity reopened = AppFlow.open(Play4Activity.class, AppFlow.nextStarted(danji.get()));
		// The reopened screen shows a later clue than the first, so progress was kept.
		assertEquals("各种花同时开放，比喻艺术上的不同风格自由发展", text(reopened, R.id.blackBoard));
	}

	@Test
	public void rankBoardsPageThenRankedLevelRevealSolveNextAndSurpass() throws Exception {
		AppFlow.toMenu(server.game);
		// The chips are set on the server after the first sign-in; restart then loads them into
		// the app.
		server.player().chip = 100;
		MenuActivity menu = AppFlow.restart();
		menu.findViewById(R.id.imageButton3).performClick();
		ActivityController<RankActivity> rank = AppFlow.launch(RankActivity.class, AppFlow.nextStarted(menu));
		assertEquals(R.drawable.ui_crazy_levels, image(rank.get(), R.id.imageButton3));
		assertEquals(R.drawable.ui_refresh, image(rank.get(), R.id.btn_help));
		AppFlow.until(() -> !text(rank.get(), R.id.textViewMyItem).isEmpty());
		assertEquals("好友排名第13(0关),请继续努力!", text(rank.get(), R.id.textViewMyItem));
		ListView friends = rank.get().friendList;
		// Ten entries plus one extra view; pulling the list up loads the rest, 13 in all.
		assertEquals(10 + 1, friends.getCount());
		pull(friends);
		AppFlow.until(() -> friends.getCount() > 10 + 1);
		assertEquals(13 + 1, friends.getCount());
		rank.get().findViewById(R.id.imageButton2).performClick();
		// imageButton2 switches to the world board, whose line gives rank 31.
		assertEquals("世界排名第31(0关),请继续努力!", text(rank.get(), R.id.textViewMyItem));

		rank.get().findViewById(R.id.imageButton3).performClick();
		// The intent is kept so that play's result can be handed back to the rank screen at the
		// end.
		Intent crazy = AppFlow.nextStarted(rank.get());
		Play4Activity play = AppFlow.open(Play4Activity.class, crazy);
		assertEquals("形容专心致志，没有别的念头", text(play, R.id.blackBoard));
		play.findViewById(R.id.tool2).performClick();
		Dialog reveal = ShadowDialog.getLatestDialog();
		assertEquals("花费100金币获得一个提示吧", text(reveal, R.id.textView1));
		reveal.findViewById(R.id.imageButtonOK).performClick();
		assertEquals("一", play.letterViews[0].getText().toString());
		// One hint fills the first letter and takes slot 10 from 100 to 0.
		assertEquals(0, GameState.inventoryCounts[10]);
		// A second hint with slot 10 at 0 shows the not-enough dialog; its OK reveals nothing, so
		// letter 1 stays empty.
		play.findViewById(R.id.tool2).performClick();
		Dialog noMoney = ShadowDialog.getLatestDialog();
		assertEquals("您的金币不足!", text(noMoney, R.id.textView1));
		noMoney.findViewById(R.id.imageButtonOK).performClick();
		assertEquals("", play.letterViews[1].getText().toString());

		fill(play, "心", "一", "意");
		solved(play);
		fill(play, "想", "事", "成");
		solved(play);
		AppFlow.until(() -> ShadowDialog.getLatestDialog() instanceof DefeatRewardDialog);
		Dialog beaten = ShadowDialog.getLatestDialog();
		assertEquals("您已击败16.66%的玩家:", text(beaten, R.id.textView1));
		// Slot 10 went from 0 to 3, both in the app and on the server, after the level was beaten.
		assertEquals(3, GameState.inventoryCounts[10]);
		assertEquals(3, server.player().chip);
		beaten.findViewById(R.id.imageButtonNext).performClick();
		AppFlow.until(() -> text(play, R.id.blackBoard).startsWith("春天"));
		assertEquals("春天到来，天气暖和，百花盛开", text(play, R.id.blackBoard));
		// No share dialog may have shown at any point in this run.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof ShareDialog);
		}

		play.findViewById(R.id.back).performClick();
		AppFlow.until(play::isFinishing);
		// receiveResult hands play's result code and intent back to the rank screen with the kept
		// intent; the screen answers with a surpass dialog naming 好友1.
		shadowOf(rank.get()).receiveResult(crazy, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
		Dialog surpass = ShadowDialog.getLatestDialog();
		assertTrue(surpass instanceof SurpassDialog);
		assertEquals("好友1", text(surpass, R.id.textView2));
	}

	/** Drags the list up by a finger and lets go, as a user asking for more rows does. */
	private static void pull(ListView list) {
		long down = SystemClock.uptimeMillis();
		// Five points 50 px apart, 20 ms apart, make a 200 px upward drag that ends in UP at the
		// last point.
		int[] ys = {250, 200, 150, 100, 50};
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
	}
}
