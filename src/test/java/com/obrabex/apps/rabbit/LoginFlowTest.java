/*
 * Robolectric tests that drive the app's sign-in, loading and version checks against the
 * GameServer in server.game and check what each screen shows. A test first changes server fields
 * such as configVersions, startPopUps, lowestVersion or highestVersion, then signs in through
 * AppFlow. It then presses buttons on the AlertDialog that AppFlow.shownAlert returns. Each path
 * is checked by the next activity the previous screen started, or by that screen finishing.
 */
package com.obrabex.apps.rabbit;

import static com.obrabex.apps.rabbit.AppFlow.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.tencent.tauth.d;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	/**
	 * The rule gives each test its own GameServer in server.game, which a test may stop and
	 * replace with a new one; server.player() is the player whose counters the screens should
	 * show.
	 */
	@Rule
	public final AppFlow.Server server = new AppFlow.Server();

	@Test
	public void qqLoginLoadsToMenuWithServersCounters() throws Exception {
		// The menu's counters TV1 to TV5 must show the server player's coin, chip, cash, energy
		// and vigour in that order, each as plain decimal text.
		MenuActivity menu = AppFlow.toMenu(server.game);

		GameServer.Player player = server.player();
		assertEquals(player.name, text(menu, R.id.name));
		assertEquals("" + player.coin, text(menu, R.id.TV1));
		assertEquals("" + player.chip, text(menu, R.id.TV2));
		assertEquals("" + player.cash, text(menu, R.id.TV3));
		assertEquals("" + player.energy, text(menu, R.id.TV4));
		assertEquals("" + player.vigour, text(menu, R.id.TV5));
	}

	@Test
	public void signInAnswerWithoutPayTokenFailsAndStaysForAnotherTry() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		LoginActivity login = AppFlow.open(LoginActivity.class, AppFlow.nextStarted(logo));
		// With d.leftOut set to "pay_token", the sign-in click must only toast the failure and
		// leave the login screen open, and a later click must still reach the loading screen.
		d.leftOut = "pay_token";
		assertEquals("登录失败！请重新登录", AppFlow.toastOf(login.findViewById(R.id.qqlogin_button)));
		assertFalse(login.isFinishing());
		login.findViewById(R.id.qqlogin_button).performClick();
		AppFlow.open(LoadingActivity.class, AppFlow.nextStarted(login));
	}

	@Test
	public void configVersionsLackingOneOfferRetry() throws Exception {
		// Without the "signReward" key in configVersions, loading shows a failure alert; putting
		// the key back before the positive button is pressed shows that the retry loads again and
		// reaches the menu.
		server.game.configVersions.remove("signReward");
		server.game.startPopUps = false;
		LoadingActivity loading = AppFlow.signIn();
		AlertDialog failed = AppFlow.shownAlert();
		server.game.configVersions.put("signReward", 1);
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppFlow.open(MenuActivity.class, AppFlow.nextStarted(loading));
	}

	@Test
	public void loadingWithServerDownOffersRetryAndCancel() throws Exception {
		// The first half retries after a fresh server starts; the second half opens loading with
		// the server stopped, where the neutral button must finish the screen once settle(0) has
		// run the posted work; a server is started again so server.game ends up running.
		server.game.stop();
		LoadingActivity loading = AppFlow.signIn();
		AlertDialog failed = AppFlow.shownAlert();
		server.game = GameServer.start();
		server.game.startPopUps = false;
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppFlow.open(MenuActivity.class, AppFlow.nextStarted(loading));

		server.game.stop();
		loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		AppFlow.shownAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppFlow.settle(0);
		assertTrue(loading.isFinishing());
		server.game = GameServer.start();
	}

	@Test
	public void newerVersionOffersUpdateThatLaterSkips() throws Exception {
		// A highest version above the app's own makes an optional update alert carrying
		// updateDescription, and its neutral button skips on to the menu.
		server.game.highestVersion = "1.1";
		server.game.startPopUps = false;
		LoadingActivity loading = AppFlow.signIn();
		AlertDialog update = AppFlow.shownAlert();
		assertTrue(shadowOf(update).getMessage().toString().contains(server.game.updateDescription));
		update.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppFlow.open(MenuActivity.class, AppFlow.nextStarted(loading));
	}

	@Test
	public void versionsCompareByTheirPartsAsNumbers() throws Exception {
		// With version name "1.10" and both server bounds at "2.0", the app is below the lowest
		// version, so the alert must hide its neutral skip button.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10";
		server.game.lowestVersion = "2.0";
		server.game.highestVersion = "2.0";
		AppFlow.signIn();
		assertEquals(View.GONE, AppFlow.shownAlert().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
	}

	@Test
	public void belowLowestVersionForcesDownloadOfThePackage() throws Exception {
		// Below the lowest version the update is forced, so there is no neutral button; the
		// positive button downloads the package, and the bytes at the VIEW intent's data path must
		// equal server.game.updatePackage.
		server.game.lowestVersion = "1.1";
		server.game.highestVersion = "1.2";
		LoadingActivity loading = AppFlow.signIn();
		AlertDialog update = AppFlow.shownAlert();
		assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent install = AppFlow.nextStarted(loading);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertArrayEquals(server.game.updatePackage, Files.readAllBytes(Paths.get(install.getData().getPath())));
	}
}
