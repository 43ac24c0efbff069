/*
 * Plays single-player stages under Robolectric: from the menu to the school list, the stage list
 * and the board WalkingActivity, where a tap throws the die and Play1Activity opens the quiz. The
 * helpers keep the stage list, the board and the latest quiz as controllers in fields, so tests
 * can pause and resume them as the host would, and leave() pauses the board and the quiz after
 * each test. answer finds the right option by matching the shown question against Questions.BANK,
 * then waits for questionIndex to change. With the die fixed in loadDie, the first throw opens a
 * 5-question round and the second a 10-question exam.
 */
package com.obrabex.apps.rabbit;

import static com.obrabex.apps.rabbit.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data2.GamePrefs;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Questions;

@RunWith(RobolectricTestRunner.class)
public class PveTest {

	/**
	 * The four answer buttons, scanned in this order by answer and by the blank count.
	 */
	private static final int[] OPTIONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};

	@Rule
	public final AppFlow.Server server = new AppFlow.Server();
	/**
	 * Set by toStage; report pauses and resumes it so that it shows the exam's final report.
	 */
	private ActivityController<MenuActivity2> stages;
	/**
	 * Set by toStage and replaced when a test launches the board again.
	 */
	private ActivityController<WalkingActivity> board;
	/**
	 * Set by throwDice; results and report pause it once the quiz is done.
	 */
	private ActivityController<Play1Activity> lastQuiz;

	@Before
	public void loadDie() {
		// A die that always shows 6: on the 7-step boards the first throw lands short of the finish, the second on it.
		server.game.pve.die = new Random() {
			@Override
			public int nextInt(int bound) {
				// bound - 1 is the top of nextInt's range for any bound, so every throw gives the
				// same result.
				return bound - 1;
			}
		};
	}

	/** Leaves the board and the quiz as the host would, so that their threads tick no more into later tests. */
	@After
	public void leave() {
		board.pause();
		lastQuiz.pause();
	}

	@Test
	public void roundResultsExamReportAndNextStageStayOpenAfterRestart() throws Exception {
		Play1Activity quiz = toStage(AppFlow.toMenu(server.game)).get();
		// The greedy ".* " removes everything up to the last space, leaving only the question
		// counter.
		assertEquals("第1/5题", text(quiz, R.id.title3).replaceFirst(".* ", ""));
		assertEquals(150, quiz.progressBar.getMax());
		// Four right answers out of five give the score 80, 20 points each.
		for (boolean right : new boolean[] {true, false, true, true, true}) {
			answer(quiz, right);
		}
		ResultsActivity results = results(quiz);
		assertEquals("80", text(results, R.id.textView11));
		// Made again by the host (a setting of the device changed), the screen shows the same round.
		assertEquals("80", text(AppFlow.open(ResultsActivity.class, results.getIntent()), R.id.textView11));
		results.findViewById(R.id.imageButton1).performClick();
		assertTrue(results.isFinishing());
		// Pausing and resuming the board makes it refresh; the local inventoryCounts[6] and the
		// server's energy must then agree.
		board.pause().resume();
		assertEquals(4, GameState.inventoryCounts[6]);
		assertEquals(4, server.player().energy);

		// The second throw reaches the finish and opens the 10-question exam.
		quiz = throwDice().get();
		assertEquals("第1/10题", text(quiz, R.id.title3).replaceFirst(".* ", ""));
		for (int i = 0; i < 10; i++) {
			answer(quiz, true);
		}
		Dialog report = report(quiz);
		assertEquals("三星奖励", text(report, R.id.tip_title));
		assertEquals("金币x150", text(report, R.id.tip_msg));
		assertEquals(650, server.player().chip);
		report.findViewById(R.id.imageButton1).performClick();
		// The report's continue button starts the next stage's board, with the extra item2 set to
		// 2.
		Intent next = AppFlow.nextStarted(stages.get());
		assertEquals(WalkingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("item2", 0));

		// After a restart, chapterIndex, stageIndex and bestScores[0][0] still hold this run's
		// progress and best score.
		AppFlow.restart();
		assertEquals(0, GameState.chapterIndex);
		assertEquals(1, GameState.stageIndex);
		assertEquals(100, GameState.bestScores[0][0]);
	}

	@Test
	public void quizToolsEachTakeOneAndTheServerAgrees() throws Exception {
		AppFlow.toMenu(server.game);
		// Two of each prop_1 to prop_4 are put on the server before the restart, so the quiz loads
		// them; each tool used once leaves 1 both locally and on the server.
		for (int i = 1; i <= 4; i++) {
			server.player().props.put("prop_" + i, 2);
		}
		Play1Activity quiz = toStage(AppFlow.restart()).get();

		// imageButton5 blanks exactly one of the four options.
		quiz.findViewById(R.id.imageButton5).performClick();
		int blank = 0;
		for (int id : OPTIONS) {
			blank += text(quiz, id).isEmpty() ? 1 : 0;
		}
		assertEquals(1, blank);
		answer(quiz, true);

		// Settling lets the previous answer's effects finish; imageButton3 then brings progressMax
		// back near its maximum of 150.
		AppFlow.settle(500);
		quiz.findViewById(R.id.imageButton3).performClick();
		assertTrue(quiz.progressMax >= 149);
		answer(quiz, true);

		// imageButton4 swaps the shown question, so the test waits until textView1 changes.
		String swapped = text(quiz, R.id.textView1);
		quiz.findViewById(R.id.imageButton4).performClick();
		AppFlow.until(() -> !text(quiz, R.id.textView1).equals(swapped));
		assertNotEquals(swapped, text(quiz, R.id.textView1));
		// imageButton2 moves on without an answer; the result 100 shows that the skipped question
		// does not lower the score.
		quiz.findViewById(R.id.imageButton2).performClick();
		next(quiz);
		answer(quiz, true);
		answer(quiz, true);

		ResultsActivity results = results(quiz);
		assertEquals("100", text(results, R.id.textView11));
		for (int i = 1; i <= 4; i++) {
			assertEquals(1, GameState.inventoryCounts[i]);
			assertEquals(1, server.player().count("prop_" + i));
		}
	}

	@Test
	public void pauseStopsTheTimerTogglesSoundsAndLeads() throws Exception {
		ActivityController<Play1Activity> quiz = toStage(AppFlow.toMenu(server.game));
		// imageButton1 starts PauseActivity, and the quiz is paused as the host would pause it;
		// progressMax must then hold still for 500 ms.
		quiz.get().findViewById(R.id.imageButton1).performClick();
		Intent paused = AppFlow.nextStarted(quiz.get());
		quiz.pause();
		PauseActivity pause = AppFlow.open(PauseActivity.class, paused);
		AppFlow.settle(200);
		int frozen = quiz.get().progressMax;
		AppFlow.settle(500);
		assertEquals(frozen, quiz.get().progressMax);

		boolean music = GamePrefs.musicOn, sound = GamePrefs.soundOn;
		// imageButton2 and imageButton3 flip GamePrefs.musicOn and soundOn.
		pause.findViewById(R.id.imageButton2).performClick();
		pause.findViewById(R.id.imageButton3).performClick();
		assertEquals(!music, GamePrefs.musicOn);
		assertEquals(!sound, GamePrefs.soundOn);

		pause.findViewById(R.id.imageButton5).performClick();
		assertEquals(ShopActivity.class.getName(), AppFlow.nextStarted(pause).getComponent().getClassName());
		pause.findViewById(R.id.imageButton4).performClick();
		Intent menu = AppFlow.nextStarted(pause);
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP makes the menu close the screens stacked above it instead of
		// adding a new menu.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		pause.findViewById(R.id.imageButton1).performClick();
		assertTrue(pause.isFinishing());
		// After the pause screen closes, the resumed quiz's timer runs again, so progressMax falls
		// below the frozen value.
		quiz.resume();
		AppFlow.settle(500);
		assertTrue(quiz.get().progressMax < frozen);
	}

	@Test
	public void failedExamOffersTheShopForTheWrongListAndRetryWithoutEnergyToo() throws Exception {
		AppFlow.toMenu(server.game);
		// With energy set to 2, the two throws below use it up, so the retry's throw meets the
		// "not enough energy" dialog.
		server.player().energy = 2;
		Play1Activity quiz = toStage(AppFlow.restart()).get();
		for (int i = 0; i < 5; i++) {
			answer(quiz, true);
		}
		results(quiz).finish();
		board.pause().resume();
		quiz = throwDice().get();
		for (int i = 0; i < 10; i++) {
			// Only the first five of ten answers are right, which is too few for a star, so the
			// report shows the tips title.
			answer(quiz, i < 5);
		}
		Dialog report = report(quiz);
		assertEquals("过关技巧", text(report, R.id.tip_title));

		// imageButton3 asks for review cards; with none owned, the dialog's OK opens the shop from
		// the stage list.
		report.findViewById(R.id.imageButton3).performClick();
		Dialog noCard = ShadowDialog.getLatestDialog();
		assertTrue(text(noCard, R.id.content).startsWith("您的复习卡不足"));
		noCard.findViewById(R.id.imageButtonOK).performClick();
		assertEquals(ShopActivity.class.getName(), AppFlow.nextStarted(stages.get()).getComponent().getClassName());

		// imageButton4 retries the stage, so the board is launched again from the stage list.
		report.findViewById(R.id.imageButton4).performClick();
		board = AppFlow.launch(WalkingActivity.class, AppFlow.nextStarted(stages.get()));
		tap();
		Dialog noEnergy = ShadowDialog.getLatestDialog();
		assertTrue(text(noEnergy, R.id.content).startsWith("能量不足"));
	}

	/** At level 49, the top, one point short of its experience: a round answered right keeps the level at 49. */
	@Test
	public void experienceAtTheTopLevelKeepsIt() throws Exception {
		AppFlow.toMenu(server.game);
		// Level and experience are set on the server before the restart, so the new session loads
		// them.
		server.player().level = 49;
		server.player().exp = 111081;
		MenuActivity menu = AppFlow.restart();
		Play1Activity quiz = toStage(menu).get();
		for (int i = 0; i < 5; i++) {
			answer(quiz, true);
		}
		results(quiz).finish();
		// menuTop opens the player's detail dialog, whose level image must equal
		// drawRedNumber(49).
		menu.findViewById(R.id.menuTop).performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		assertTrue(AppFlow.bitmap(detail.findViewById(R.id.level)).sameAs(GameResources.drawRedNumber(49)));
	}

	/** From the main menu: single play, 幼儿园, stage 1, then a throw: returns the quiz. */
	private ActivityController<Play1Activity> toStage(MenuActivity menu) throws Exception {
		// Every list click takes item 0. The stage list and the board are launched as controllers
		// so that they can be paused and resumed later; the school list is only opened.
		menu.findViewById(R.id.imageButton1).performClick();
		MenuActivity1 schools = AppFlow.open(MenuActivity1.class, AppFlow.nextStarted(menu));
		click(schools.findViewById(R.id.gridView1), 0);
		stages = AppFlow.launch(MenuActivity2.class, AppFlow.nextStarted(schools));
		click(stages.get().findViewById(R.id.gridView1), 0);
		board = AppFlow.launch(WalkingActivity.class, AppFlow.nextStarted(stages.get()));
		return throwDice();
	}

	private ActivityController<Play1Activity> throwDice() throws Exception {
		// The board's tap starts the quiz, which is launched as a controller and kept in lastQuiz
		// for later pausing.
		tap();
		lastQuiz = AppFlow.launch(Play1Activity.class, AppFlow.nextStarted(board.get()));
		return lastQuiz;
	}

	/**
	 * Only ACTION_DOWN is sent, at (10, 10) on the content's first child, so the board must react
	 * to the touch going down.
	 */
	private void tap() {
		((ViewGroup) board.get().findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	/** A round's end opens its results; the quiz, finished, is paused as the host does. */
	private ResultsActivity results(Play1Activity quiz) throws Exception {
		ResultsActivity results = AppFlow.open(ResultsActivity.class, AppFlow.nextStarted(quiz));
		// Robolectric does not pause a finished activity, so the quiz is paused here once its
		// results screen is open.
		lastQuiz.pause();
		return results;
	}

	/** The exam's end returns to the stages, which show the final report. */
	private Dialog report(Play1Activity quiz) throws Exception {
		AppFlow.until(quiz::isFinishing);
		lastQuiz.pause();
		// The quiz returns to the stage list; pausing and resuming that list is what shows the
		// report dialog.
		stages.pause().resume();
		return ShadowDialog.getLatestDialog();
	}

	private static void click(GridView grid, int position) {
		// performItemClick needs a row view, so the adapter builds one for the position; the
		// position also serves as the row id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Taps the right option of the question shown (the bank's answer), or a wrong one, then waits for the next. */
	private static void answer(Play1Activity quiz, boolean right) throws Exception {
		// Each option is followed by "|", so a bank answer is looked for as option text ending at
		// a separator.
		String options = "";
		for (int id : OPTIONS) {
			options += text(quiz, id) + "|";
		}
		String rightText = null;
		for (String[] row : Questions.BANK) {
			// The last matching row wins: row[0] is the question and row[2] its right answer. If
			// no row matches, rightText stays null; a wrong answer then taps the first option and
			// a right one taps none.
			rightText = row[0].equals(text(quiz, R.id.textView1)) && options.contains(row[2] + "|") ? row[2] : rightText;
		}
		for (int id : OPTIONS) {
			// This picks the first option whose rightness equals the wanted one; for example, with
			// right false the first option not equal to rightText is tapped.
			if (text(quiz, id).equals(rightText) == right) {
				quiz.findViewById(id).performClick();
				break;
			}
		}
		next(quiz);
	}

	private static void next(Play1Activity quiz) throws Exception {
		// The quiz moves to a new question after its own delay, so the test waits until
		// questionIndex changes.
		int shown = quiz.questionIndex;
		AppFlow.until(() -> quiz.questionIndex != shown);
	}
}
