package com.obrabex.apps.rabbit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data2.GamePrefs;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;

/** Test helper: runs the app the way the Android host would, one screen after another. */
final class AppFlow {

	private AppFlow() {
	}

	/** Runs the main looper until the activity starts another one (its threads work meanwhile). */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no activity started by " + activity);
	}

	/** Starts the screen the intent names, as the host would. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return launch(type, intent).get();
	}

	/** Starts the screen the intent names, as the host would; its controller pauses, resumes or ends it later. */
	static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getName() + " but got " + intent.getComponent());
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Runs the main looper until an AlertDialog shows, and returns it. */
	static AlertDialog shownAlert() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				return dialog;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog shown");
	}

	/** Runs the main looper for a while, so that the app's threads can finish. */
	static void settle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text a TextView of a screen shows. */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text a TextView of a dialog shows. */
	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The text a TextView inside a view (a list's row) shows. */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The drawable resource an ImageView of a screen shows. */
	static int image(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The drawable resource an ImageView of a dialog shows. */
	static int image(Dialog dialog, int id) {
		return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The drawable resource an ImageView inside a view (a list's row) shows. */
	static int image(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The bitmap an ImageView shows (one the app drew, such as a number). */
	static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Runs the main looper, as settle does, until the condition holds; fails the test after 30 s without. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited 30 s in vain");
			}
			settle(20);
		}
	}

	/** Starts AppUtils' quiet time afresh: it shows one toast in 3 s at most, whichever test showed the last. */
	static void allowToast() {
		ReflectionHelpers.setStaticField(AppUtils.class, "lastToastTime", 0L);
	}

	/** Clicks the view and runs the looper until a toast shows: returns its text. */
	static String toastOf(View view) throws InterruptedException {
		ShadowToast.reset();
		allowToast();
		view.performClick();
		until(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Splash, then QQ sign-in on the login screen: returns the loading screen. */
	static LoadingActivity signIn() throws InterruptedException {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		LoginActivity login = open(LoginActivity.class, nextStarted(logo));
		login.findViewById(R.id.qqlogin_button).performClick();
		return open(LoadingActivity.class, nextStarted(login));
	}

	/**
	 * Signs in through the splash and the login screen and loads: returns the main menu, with the
	 * server's start-up pop-ups turned off so that they don't stand in a job's way.
	 */
	static MenuActivity toMenu(GameServer server) throws InterruptedException {
		server.startPopUps = false;
		return open(MenuActivity.class, nextStarted(signIn()));
	}

	/** Opens the menu's activity centre and taps the button of its entry of that action code: the dialog shown last. */
	static Dialog fromCentre(MenuActivity menu, int code) {
		menu.findViewById(R.id.active).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		list.getAdapter().getView(code, null, list).findViewById(R.id.imageButton1).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Starts the app again as after its process ended (the game state gone, the QQ session kept), so
	 * that it loads what the server keeps: returns the main menu.
	 */
	static MenuActivity restart() throws InterruptedException {
		GameState.reset();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		return open(MenuActivity.class, nextStarted(open(LoadingActivity.class, nextStarted(logo))));
	}

	/** Taps the unused tiles of the letters given, in order, into the slots of the word selected. */
	static void fill(Play4Activity play, String... letters) {
		for (String letter : letters) {
			for (int i = 0; i < play.wordTiles.size(); i++) {
				if (!play.wordTiles.get(i).used && play.wordTiles.get(i).text.equals(letter)) {
					play.wordGrid.performItemClick(null, i, i);
					break;
				}
			}
		}
	}

	/** The colour of a crossword word solved. */
	private static final int GREEN = Color.rgb(0, 140, 4);

	/** Waits while the word just filled flashes green, until the next word is selected. */
	static void solved(Play4Activity play) throws Exception {
		TextView last = play.letterViews[play.questions.getWord(play.currentIndex).length - 1];
		boolean[] green = {false};
		until(() -> (green[0] |= last.getCurrentTextColor() == GREEN) && play.inputEnabled);
		assertTrue(green[0]);
		settle(200);
	}

	/**
	 * The stand-in game server, started for each test:
	 * {@code @Rule public final AppFlow.Server server = new AppFlow.Server();}.
	 */
	static final class Server extends ExternalResource {
		GameServer game;

		@Override
		protected void before() throws IOException {
			game = GameServer.start();
			allowToast();
		}

		/** The signed-in player's state on the server. */
		GameServer.Player player() {
			return game.players.get(GamePrefs.openId);
		}

		@Override
		protected void after() {
			game.stop();
		}
	}
}
