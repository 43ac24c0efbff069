package com.obrabex.apps.rabbit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrabex.apps.rabbit.data2.GamePrefs;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	private GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void qqLoginLoadsToMenuWithServersCounters() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server);

		GameServer.Player player = server.players.get(GamePrefs.openId);
		assertEquals(player.name, text(menu, R.id.name));
		assertEquals("" + player.coin, text(menu, R.id.TV1));
		assertEquals("" + player.chip, text(menu, R.id.TV2));
		assertEquals("" + player.cash, text(menu, R.id.TV3));
		assertEquals("" + player.energy, text(menu, R.id.TV4));
		assertEquals("" + player.vigour, text(menu, R.id.TV5));
	}

	@Test
	public void loadingWithServerDownOffersRetryAndCancel() throws Exception {
		server.stop();
		LoadingActivity loading = AppFlow.signIn();
		AlertDialog failed = AppFlow.shownAlert();
		server = GameServer.start();
		server.startPopUps = false;
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppFlow.open(MenuActivity.class, AppFlow.nextStarted(loading));

		server.stop();
		loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		AppFlow.shownAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppFlow.settle(0);
		assertTrue(loading.isFinishing());
		server = GameServer.start();
	}

	@Test
	public void newerVersionOffersUpdateThatLaterSkips() throws Exception {
		server.highestVersion = "1.1";
		server.startPopUps = false;
		LoadingActivity loading = AppFlow.signIn();
		AlertDialog update = AppFlow.shownAlert();
		assertTrue(shadowOf(update).getMessage().toString().contains(server.updateDescription));
		update.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppFlow.open(MenuActivity.class, AppFlow.nextStarted(loading));
	}

	@Test
	public void belowLowestVersionForcesDownloadOfThePackage() throws Exception {
		server.lowestVersion = "1.1";
		server.highestVersion = "1.2";
		LoadingActivity loading = AppFlow.signIn();
		AlertDialog update = AppFlow.shownAlert();
		assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent install = AppFlow.nextStarted(loading);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertArrayEquals(server.updatePackage, Files.readAllBytes(Paths.get(install.getData().getPath())));
	}

	private static String text(MenuActivity menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}
}
