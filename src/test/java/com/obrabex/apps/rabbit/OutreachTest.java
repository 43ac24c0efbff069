/*
 * Drives the app under Robolectric through the features that reach the player outside a quiz
 * round: the share reward after a surpass dialog, the push service's start, end and polling, and
 * the menu's banners and their taps. Each test reaches the menu with AppFlow.toMenu using the game
 * held by the server rule. It then moves between screens by opening the next started intent with
 * AppFlow.open, and waits for background work with AppFlow.settle or AppFlow.until.
 * WXAPIFactory.userCancels and the exit-time preference are static or stored state shared with the
 * app, so a test sets them before the step that reads them.
 */
package com.obrabex.apps.rabbit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;

import com.obrabex.apps.rabbit.dialog.DefeatRewardDialog;
import com.obrabex.apps.rabbit.view.AdView;
import com.obrabex.apps.rabbit.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.Outreach;

/** The jobs that reach the player outside a game: WeChat share reward, push, the menu's banners, app broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class OutreachTest {

	/** Where ReceiverPush keeps the time the game was last quit. */
	private static final String EXIT_PREFS = "com.obrabex.apps.rabbit.ReceiverPush.PREFS_CURR_TIME";
	/**
	 * Holds a long in milliseconds since the epoch; the tests compare it with
	 * System.currentTimeMillis, and the poll test moves it back 31 minutes so that the messages
	 * show.
	 */
	private static final String EXIT_TIME = "com.obrabex.apps.rabbit.ReceiverPush.KEY_CURR_TIME";

	/**
	 * Tests change fields of server.game, such as txShow and the outreach timings, before calling
	 * AppFlow.toMenu, which takes that game.
	 */
	@Rule
	public final AppFlow.Server server = new AppFlow.Server();

	@Test
	public void surpassDialogShareToWeChatEarnsChipsUnlessCancelledAndWithoutWeChatCentreAsksToInstallIt()
			throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		// With userCancels set, the share started from centre entry 7 ends without any toast; the
		// flag is cleared again before the rewarded share below.
		WXAPIFactory.userCancels = true;
		AppFlow.fromCentre(menu, 7);
		AppFlow.open(WXEntryActivity.class, AppFlow.nextStarted(menu));
		AppFlow.settle(500);
		assertNull(ShadowToast.getTextOfLatestToast());
		WXAPIFactory.userCancels = false;

		// Menu button 3 opens RankActivity, whose button 3 starts Play4Activity; the two fills,
		// each followed by solved, are what bring up DefeatRewardDialog.
		menu.findViewById(R.id.imageButton3).performClick();
		RankActivity rank = AppFlow.open(RankActivity.class, AppFlow.nextStarted(menu));
		rank.findViewById(R.id.imageButton3).performClick();
		Intent crazy = AppFlow.nextStarted(rank);
		Play4Activity play = AppFlow.open(Play4Activity.class, crazy);
		AppFlow.fill(play, "一", "心", "一", "意");
		AppFlow.solved(play);
		AppFlow.fill(play, "想", "事", "成");
		AppFlow.solved(play);
		AppFlow.until(() -> ShadowDialog.getLatestDialog() instanceof DefeatRewardDialog);
		play.findViewById(R.id.back).performClick();
		AppFlow.until(play::isFinishing);
		// Robolectric does not pass a finished activity's result back by itself, so the play
		// screen's result code and intent are handed to the rank screen here.
		shadowOf(rank).receiveResult(crazy, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
		GameServer.Player player = server.player();
		// The chip count is read before the share so that the reward can be checked as a
		// difference.
		int chips = player.chip;
		ShadowDialog.getLatestDialog().findViewById(R.id.IB_xuanyao).performClick();
		AppFlow.open(WXEntryActivity.class, AppFlow.nextStarted(rank));
		AppFlow.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获得奖励"));
		assertTrue(ShadowToast.showedToast("分享成功"));
		// Both the toast and the new balance are built from outreach.shareChips, so the test
		// follows any change to that setting.
		assertEquals("获得奖励:" + server.game.outreach.shareChips + "个金币", ShadowToast.getTextOfLatestToast());
		assertEquals(chips + server.game.outreach.shareChips, player.chip);
		// Resuming the menu by hand is what makes it redraw TV2 with the new chip count.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(menu);
		assertEquals("" + player.chip, AppFlow.text(menu, R.id.TV2));

		AppFlow.allowToast();
		// Centre entry 1, with no share client installed, answers with the install prompt toast
		// instead of opening a share screen.
		AppFlow.fromCentre(menu, 1);
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homePausesMenuMusicComingBackResumesItAndStartAndEndReachPush() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<MediaPlayer> music = new ArrayList<MediaPlayer>();
		// An empty MediaInfo for every source lets ShadowMediaPlayer prepare and play any file,
		// and the create listener records each player, so music.get(0) is the first player the app
		// made.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(player));
		MenuActivity menu = AppFlow.toMenu(server.game);
		// Reaching the menu starts PushService with the int extra "type" set to 1.
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), push.getComponent().getClassName());
		assertEquals(1, push.getIntExtra("type", 0));
		assertTrue(music.get(0).isPlaying());

		// ACTION_CLOSE_SYSTEM_DIALOGS is the broadcast the system sends on a Home press; settle
		// lets it be delivered before the music is checked.
		menu.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		AppFlow.settle(0);
		assertFalse(music.get(0).isPlaying());
		Instrumentation host = ShadowInstrumentation.getInstrumentation();
		host.callActivityOnPause(menu);
		host.callActivityOnResume(menu);
		assertTrue(music.get(0).isPlaying());

		// Destroying the menu and settling lets the end broadcast store the exit time, which must
		// then lie within 10 seconds of now.
		host.callActivityOnDestroy(menu);
		AppFlow.settle(0);
		long exit = app.getSharedPreferences(EXIT_PREFS, 0).getLong(EXIT_TIME, 0);
		assertTrue(System.currentTimeMillis() - exit < 10000);
	}

	@Test
	public void pollHalfAnHourAfterExitShowsServersMessagesAndTheirTapsOpenGameOrUrl() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MenuActivity menu = AppFlow.toMenu(server.game);
		// The game's start broadcast started the push service; quitting the menu broadcasts its end.
		ServiceController<PushService> push = Robolectric.buildService(PushService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Destroying the menu stores the exit time that pullMessages compares against below.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(menu);
		AppFlow.settle(0);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Right after the exit, a poll shows no notification because the exit time is too recent.
		push.get().pullMessages();
		AppFlow.settle(500);
		assertEquals(0, shadowOf(notifications).size());

		app.getSharedPreferences(EXIT_PREFS, 0).edit().putLong(EXIT_TIME, System.currentTimeMillis() - 31 * 60000L).commit();
		push.get().pullMessages();
		// Each row of pushMessages gives its ticker text at index 0, and the second row gives at
		// index 2 the URL its tap opens.
		AppFlow.until(() -> shadowOf(notifications).size() == 2);
		List<String[]> sent = server.game.outreach.pushMessages;
		Notification open = shadowOf(notifications).getNotification(0);
		Notification link = shadowOf(notifications).getNotification(1);
		assertEquals(2, shadowOf(notifications).size());
		assertEquals(sent.get(0)[0], open.tickerText);
		assertEquals(sent.get(1)[0], link.tickerText);

		// The first notification's tap reaches PushService as a new start intent, which the
		// controller must run by hand with startCommand before LogoActivity is started.
		open.contentIntent.send();
		push.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertEquals(LogoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		link.contentIntent.send();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(sent.get(1)[2], browser.getDataString());
		push.destroy();
	}

	@Test
	public void ownBannersTurnAfterOwnTimeAndTapsInstallThePackageOrOpenTheUrl() throws Exception {
		// txShow 2 here and 3 in the next test choose which banners the menu shows; ownTime sets
		// how long each own banner stays before the next one turns in.
		server.game.txShow = 2;
		server.game.outreach.ownTime = 3;
		List<String[]> banners = server.game.outreach.banners;
		MenuActivity menu = AppFlow.toMenu(server.game);

		// With two banners, image 2 follows image 1. A tap on image 2 installs a package: the file
		// named by the intent's data must hold exactly the bytes found at banners.get(1)[3].
		waitForImage(menu.bannerView, 1);
		waitForImage(menu.bannerView, 2);
		menu.bannerView.performClick();
		Intent install = AppFlow.nextStarted(menu);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(read(banners.get(1)[3]), Files.readAllBytes(Paths.get(install.getData().getPath())));

		// After image 2 the turn comes back to image 1, whose tap opens banners.get(0)[3] in a
		// viewer.
		waitForImage(menu.bannerView, 1);
		menu.bannerView.performClick();
		Intent page = AppFlow.nextStarted(menu);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(banners.get(0)[3], page.getDataString());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(menu);

		// With no banner of its own, a tap on the empty banner opens nothing.
		banners.clear();
		// AppFlow.restart builds a new menu, which now finds the banner list empty.
		MenuActivity bare = AppFlow.restart();
		bare.bannerView.performClick();
		assertNull(shadowOf(bare).getNextStartedActivity());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(bare);
	}

	@Test
	public void withBothBannersTheGdtOneShowsFirstAndTheOwnOneAfterExTime() throws Exception {
		// exTime 1 sets how long adView stays before the own banner takes its place.
		server.game.txShow = 3;
		server.game.outreach.exTime = 1;
		MenuActivity menu = AppFlow.toMenu(server.game);
		assertEquals(View.VISIBLE, menu.adView.getVisibility());
		// bannerView may not exist yet when the menu first shows.
		assertTrue(menu.bannerView == null || menu.bannerView.getVisibility() == View.GONE);

		AppFlow.until(() -> menu.bannerView != null && menu.bannerView.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, menu.bannerView.getVisibility());
		assertEquals(View.GONE, menu.adView.getVisibility());
		waitForImage(menu.bannerView, 1);
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(menu);
	}

	/** Runs the app until the banner shows, at rest, the stand-in's image of that number. */
	private static void waitForImage(AdView banner, int number) throws InterruptedException {
		// The assertion repeats the check so that, if until returns without the image, the failure
		// names the image's number; BANNER_COLOURS is indexed from 0, so number counts from 1.
		AppFlow.until(() -> shows(banner, Outreach.BANNER_COLOURS[number - 1]));
		assertTrue("image " + number + " not shown", shows(banner, Outreach.BANNER_COLOURS[number - 1]));
	}

	/** Whether the banner, drawn, is of that colour at its top and its bottom. */
	private static boolean shows(AdView banner, int colour) {
		// The banner must be laid out first: a zero width or height makes Bitmap.createBitmap
		// throw IllegalArgumentException.
		Bitmap shot = Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888);
		banner.draw(new Canvas(shot));
		// Masking with 0xffffff drops the alpha, so only RGB is compared; a banner still sliding
		// in shows the colour in at most one of the two rows.
		return (shot.getPixel(5, 0) & 0xffffff) == colour && (shot.getPixel(5, shot.getHeight() - 1) & 0xffffff) == colour;
	}

	private static byte[] read(String url) throws Exception {
		// Reads every byte at the URL, to compare with the file the banner's tap installs.
		return new URL(url).openStream().readAllBytes();
	}
}
