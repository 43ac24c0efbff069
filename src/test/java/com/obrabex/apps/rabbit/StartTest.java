/*
 * Checks where the LogoActivity splash leads. Each test builds and sets up a new splash and reads
 * the first intent it starts. A session saved in the "save" preferences whose expires_in lies in
 * the future sends it to LoadingActivity; an expired or missing session sends it to LoginActivity.
 * With no active network, the login screen shows the danji entry, which opens DanjiActivity.
 */
package com.obrabex.apps.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashWithoutSessionOpensLoginScreen() throws Exception {
		LoginActivity login = AppFlow.open(LoginActivity.class, splash());
		assertTrue(login.findViewById(R.id.qqlogin_button).hasOnClickListeners());
		assertTrue(login.findViewById(R.id.danji).hasOnClickListeners());
	}

	@Test
	public void splashWithSavedSessionGoesStraightToLoadingUntilItExpires() throws Exception {
		// expires_in is stored as a millisecond timestamp string: an hour ahead leads to loading,
		// a second past leads to login.
		saveSession(System.currentTimeMillis() + 3600000L);
		assertEquals(LoadingActivity.class.getName(), splash().getComponent().getClassName());

		saveSession(System.currentTimeMillis() - 1000L);
		assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void offlineEntryShowsWithoutNetworkAndOpensDanji() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the login screen.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LoginActivity login = AppFlow.open(LoginActivity.class, splash());
		View danji = login.findViewById(R.id.danji);
		assertEquals(View.VISIBLE, danji.getVisibility());
		danji.performClick();
		AppFlow.open(DanjiActivity.class, AppFlow.nextStarted(login));
	}

	private static Intent splash() throws InterruptedException {
		// setup runs create, start and resume, which is when the splash starts its next screen.
		return AppFlow.nextStarted(Robolectric.buildActivity(LogoActivity.class).setup().get());
	}

	private static void saveSession(long expiresAt) {
		// commit writes at once, unlike apply, so the splash built next reads every key.
		RuntimeEnvironment.getApplication().getSharedPreferences("save", 0).edit()
				.putString("openid", "A1B2").putString("access_token", "T0K3N")
				.putString("expires_in", "" + expiresAt).putString("pay_token", "P4Y")
				.putString("pfkey", "K3Y").commit();
	}
}
