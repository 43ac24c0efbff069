/*
 * Checks the settings screen opened by the menu's button5: the music and sound switches surviving
 * a restart, feedback and CDKey redemption reaching the server, the about dialog, logout, exit and
 * the wall button. Screens are reached by opening each next started intent. backTo hands the
 * settings screen's result to the menu by hand, since Robolectric does not deliver it.
 */
package com.obrabex.apps.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data2.GamePrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final AppFlow.Server server = new AppFlow.Server();

	@Test
	public void musicAndSoundOffStayOffAfterExitAndRestart() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		SettingActivity settings = settings(menu);
		// imageButton1 and imageButton2 switch music and sound off.
		settings.findViewById(R.id.imageButton1).performClick();
		settings.findViewById(R.id.imageButton2).performClick();
		settings.finish();
		// Two back presses are sent; after them the menu must be finishing.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());

		// a new process starts with the fields' own values
		GamePrefs.musicOn = true;
		// With both flags forced true, the set_close images after the restart can only come from
		// the saved settings.
		GamePrefs.soundOn = true;
		settings = settings(AppFlow.restart());
		assertEquals(R.drawable.set_close, AppFlow.image(settings, R.id.imageButton1));
		assertEquals(R.drawable.set_close, AppFlow.image(settings, R.id.imageButton2));
	}

	@Test
	public void feedbackNeedsTextAndReachesTheServer() throws Exception {
		SettingActivity settings = settings(AppFlow.toMenu(server.game));
		settings.findViewById(R.id.imageButton3).performClick();
		FeedbackActivity feedback = AppFlow.open(FeedbackActivity.class, AppFlow.nextStarted(settings));

		// Submitting with empty text gives a prompt toast. Once text is filled in, submitting
		// finishes the screen and stores the text under "question" in the server's first feedback
		// entry.
		assertEquals("请填写反馈内容", AppFlow.toastOf(feedback.findViewById(R.id.feedback_btn_submit)));
		((EditText) feedback.findViewById(R.id.feedback_txt_msg)).setText("第三关的题目答案错了");
		assertEquals("反馈提交成功，谢谢您的支持！", AppFlow.toastOf(feedback.findViewById(R.id.feedback_btn_submit)));
		assertTrue(feedback.isFinishing());
		assertEquals("第三关的题目答案错了", server.game.settings.feedback.get(0).getString("question"));
	}

	@Test
	public void cdKeyRedeemsOnceOverHttps() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		// TV1 shows the coin balance, read before redeeming so the key's 10 can be checked after a
		// restart.
		int coin = Integer.parseInt(AppFlow.text(menu, R.id.TV1));
		settings(menu).findViewById(R.id.imageButton5).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText key = dialog.findViewById(R.id.editText1);

		// The empty, unknown, valid and reused keys each give their own toast; the valid key adds
		// 2 to inventoryCounts[1] and clears the field.
		assertEquals("请输入您的CDKey", AppFlow.toastOf(dialog.findViewById(R.id.imageButton1)));
		key.setText("NO-SUCH-KEY");
		assertEquals("CDKey无效", AppFlow.toastOf(dialog.findViewById(R.id.imageButton1)));
		key.setText("RABBIT-2014");
		assertEquals("获得冷钻x10,橡皮擦x2!", AppFlow.toastOf(dialog.findViewById(R.id.imageButton1)));
		assertEquals(2, GameState.inventoryCounts[1]);
		assertEquals("", key.getText().toString());
		key.setText("RABBIT-2014");
		assertEquals("该CDKey已经领取过了", AppFlow.toastOf(dialog.findViewById(R.id.imageButton1)));

		assertEquals("" + (coin + 10), AppFlow.text(AppFlow.restart(), R.id.TV1));
	}

	@Test
	public void aboutShowsItsDialog() throws Exception {
		settings(AppFlow.toMenu(server.game)).findViewById(R.id.imageButton6).performClick();
		AlertDialog about = AppFlow.shownAlert();
		assertEquals("关于我们", shadowOf(about).getTitle().toString());
		// The about message ends with the player's uid from the server.
		assertTrue(shadowOf(about).getMessage().toString()
				.endsWith("ID:" + server.player().uid));
	}

	@Test
	public void logoutReturnsToLoginAndSigningInAgainReachesTheMenu() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		SettingActivity settings = settings(menu);
		settings.findViewById(R.id.imageButton7).performClick();
		LoginActivity login = AppFlow.open(LoginActivity.class, AppFlow.nextStarted(settings));
		// Only after the settings result reaches the menu does the menu finish; signing in from
		// the login screen then passes through LoadingActivity back to a menu.
		backTo(menu, settings);
		assertTrue(menu.isFinishing());

		login.findViewById(R.id.qqlogin_button).performClick();
		LoadingActivity loading = AppFlow.open(LoadingActivity.class, AppFlow.nextStarted(login));
		AppFlow.open(MenuActivity.class, AppFlow.nextStarted(loading));
	}

	@Test
	public void exitButtonClosesTheGame() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		SettingActivity settings = settings(menu);
		settings.findViewById(R.id.imageButton8).performClick();
		assertTrue(settings.isFinishing());
		backTo(menu, settings);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void wallButtonOpensTheGdtWall() throws Exception {
		SettingActivity settings = settings(AppFlow.toMenu(server.game));
		// The counter is read before and after the click and must rise by exactly one.
		int opened = com.qq.e.appwall.a_2.opened;
		settings.findViewById(R.id.imageButton4).performClick();
		assertEquals(opened + 1, com.qq.e.appwall.a_2.opened);
	}

	private static SettingActivity settings(MenuActivity menu) throws InterruptedException {
		menu.findViewById(R.id.button5).performClick();
		return AppFlow.open(SettingActivity.class, AppFlow.nextStarted(menu));
	}

	/** Hands the closed settings screen's result to the menu, as the host does. */
	private static void backTo(MenuActivity menu, SettingActivity settings) {
		// The request intent names SettingActivity, and the result carries no data, only the
		// settings screen's result code.
		shadowOf(menu).receiveResult(new Intent(menu, SettingActivity.class), shadowOf(settings).getResultCode(), null);
	}
}
