package com.obrabex.apps.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrabex.apps.rabbit.data2.GamePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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
	public void musicAndSoundOffStayOffAfterExitAndRestart() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server);
		SettingActivity settings = settings(menu);
		settings.findViewById(R.id.imageButton1).performClick();
		settings.findViewById(R.id.imageButton2).performClick();
		settings.finish();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());

		// a new process starts with the fields' own values
		GamePrefs.musicOn = true;
		GamePrefs.soundOn = true;
		settings = settings(restart());
		assertEquals(R.drawable.set_close, icon(settings, R.id.imageButton1));
		assertEquals(R.drawable.set_close, icon(settings, R.id.imageButton2));
	}

	@Test
	public void feedbackNeedsTextAndReachesTheServer() throws Exception {
		SettingActivity settings = settings(AppFlow.toMenu(server));
		settings.findViewById(R.id.imageButton3).performClick();
		FeedbackActivity feedback = AppFlow.open(FeedbackActivity.class, AppFlow.nextStarted(settings));

		assertEquals("请填写反馈内容", toastAfterClick(feedback.findViewById(R.id.feedback_btn_submit)));
		((EditText) feedback.findViewById(R.id.feedback_txt_msg)).setText("第三关的题目答案错了");
		assertEquals("反馈提交成功，谢谢您的支持！", toastAfterClick(feedback.findViewById(R.id.feedback_btn_submit)));
		assertTrue(feedback.isFinishing());
		assertEquals("第三关的题目答案错了", server.settings.feedback.get(0).getString("question"));
	}

	@Test
	public void cdKeyRedeemsOnceOverHttps() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server);
		int coin = Integer.parseInt(((TextView) menu.findViewById(R.id.TV1)).getText().toString());
		settings(menu).findViewById(R.id.imageButton5).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText key = (EditText) dialog.findViewById(R.id.editText1);

		assertEquals("请输入您的CDKey", toastAfterClick(dialog.findViewById(R.id.imageButton1)));
		key.setText("NO-SUCH-KEY");
		assertEquals("CDKey无效", toastAfterClick(dialog.findViewById(R.id.imageButton1)));
		key.setText("RABBIT-2014");
		assertEquals("获得冷钻x10,橡皮擦x2!", toastAfterClick(dialog.findViewById(R.id.imageButton1)));
		assertEquals("", key.getText().toString());
		key.setText("RABBIT-2014");
		assertEquals("该CDKey已经领取过了", toastAfterClick(dialog.findViewById(R.id.imageButton1)));

		assertEquals("" + (coin + 10), ((TextView) restart().findViewById(R.id.TV1)).getText().toString());
	}

	@Test
	public void aboutShowsItsDialog() throws Exception {
		settings(AppFlow.toMenu(server)).findViewById(R.id.imageButton6).performClick();
		AlertDialog about = AppFlow.shownAlert();
		assertEquals("关于我们", shadowOf(about).getTitle().toString());
		assertTrue(shadowOf(about).getMessage().toString()
				.endsWith("ID:" + server.players.get(GamePrefs.openId).uid));
	}

	@Test
	public void logoutReturnsToLoginAndSigningInAgainReachesTheMenu() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server);
		SettingActivity settings = settings(menu);
		settings.findViewById(R.id.imageButton7).performClick();
		LoginActivity login = AppFlow.open(LoginActivity.class, AppFlow.nextStarted(settings));
		backTo(menu, settings);
		assertTrue(menu.isFinishing());

		login.findViewById(R.id.qqlogin_button).performClick();
		LoadingActivity loading = AppFlow.open(LoadingActivity.class, AppFlow.nextStarted(login));
		AppFlow.open(MenuActivity.class, AppFlow.nextStarted(loading));
	}

	@Test
	public void exitButtonClosesTheGame() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server);
		SettingActivity settings = settings(menu);
		settings.findViewById(R.id.imageButton8).performClick();
		assertTrue(settings.isFinishing());
		backTo(menu, settings);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void wallButtonOpensTheGdtWall() throws Exception {
		SettingActivity settings = settings(AppFlow.toMenu(server));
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
		shadowOf(menu).receiveResult(new Intent(menu, SettingActivity.class), shadowOf(settings).getResultCode(), null);
	}

	/** Starts the game again with the saved session: splash, loading, menu. */
	private static MenuActivity restart() throws InterruptedException {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		LoadingActivity loading = AppFlow.open(LoadingActivity.class, AppFlow.nextStarted(logo));
		return AppFlow.open(MenuActivity.class, AppFlow.nextStarted(loading));
	}

	private static int icon(SettingActivity settings, int id) {
		return shadowOf(((ImageButton) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Clicks and returns the toast that follows (the app shows one toast in 3 s at most). */
	private static String toastAfterClick(View button) throws InterruptedException {
		AppFlow.settle(3100);
		ShadowToast.reset();
		button.performClick();
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			AppFlow.settle(50);
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
