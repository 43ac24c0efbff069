/*
 * Robolectric tests of the offer wall reached from the menu's "more apps" button. Through
 * server.game.offerWall, the tests set each task's state for the device id that moreApps records,
 * then read the state back. They locate wall screens by shown text with the shown, showing and
 * find helpers. installPackage and returnTo play the system's part: installing a package,
 * delivering its broadcast, and bringing a covered screen back.
 */
package com.obrabex.apps.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.appwall.AppWallHelper;
import com.obrabex.apps.appwall.VCWDetailActivity;
import com.obrabex.apps.appwall.VCWListActivity;
import com.obrabex.apps.appwall.ui.ProgressView;

import java.io.File;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

	@Rule
	public final AppFlow.Server server = new AppFlow.Server();
	/**
	 * menu is set before each test; device is set only by moreApps, so moreApps must run before
	 * any offerWall call that takes device.
	 */
	private MenuActivity menu;
	private String device;

	@Before
	public void signIn() throws Exception {
		menu = AppFlow.toMenu(server.game);
	}

	@After
	public void settle() throws InterruptedException {
		// The screens' threads (images, the menu's start-up) post here, not into the next test.
		AppFlow.settle(1000);
	}

	@Test
	public void moreAppsListsTasksWithButtonsByStatus() throws Exception {
		Intent wall = moreApps();
		// Task states are set before the list loads: the assertions pair task "2" with a claim
		// button and task "3", finished and picked, with a claimed one, while an untouched task
		// offers a start. The row's icon loads in the background, hence the wait.
		server.game.offerWall.finish(device, "2");
		server.game.offerWall.finish(device, "3");
		server.game.offerWall.pick(device, "3");
		VCWListActivity list = openWall(wall);

		assertEquals("开始任务", rowButton(list, "单词卡片").getText().toString());
		assertEquals("领取奖励", rowButton(list, "听力练习").getText().toString());
		assertEquals("已领取", rowButton(list, "口袋词典").getText().toString());
		ViewGroup row = (ViewGroup) rowButton(list, "单词卡片").getParent();
		AppFlow.until(() -> ((ImageView) row.getChildAt(0)).getDrawable() != null);
	}

	@Test
	public void taskDownloadsInstallsFinishesAndPays() throws Exception {
		int chip = server.player().chip;
		VCWListActivity list = openWall(moreApps());
		rowButton(list, "单词卡片").performClick();
		VCWDetailActivity detail = AppFlow.open(VCWDetailActivity.class, AppFlow.nextStarted(list));
		shown(detail, "立即下载").performClick();
		shown(detail, "立即安装");
		// The bar is laid out 200 wide; its second round rect drawn at the full 200 and the text
		// "50K/50K" show a complete download, matching the 50000-byte file the install intent
		// points to.
		ProgressView bar = (ProgressView) find(detail.getWindow().getDecorView(), v -> v instanceof ProgressView);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888));
		bar.layout(0, 0, 200, 20);
		bar.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		assertEquals(200, drawn.getDrawnRoundRect(1).rect.width(), 0);
		assertEquals("50K/50K", drawn.getDrawnTextEvent(0).text);

		shown(detail, "立即安装").performClick();
		Intent install = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(50000, new File(install.getData().getPath()).length());
		// Installing the package must toast, set task "1" to status 1 on the server and launch the
		// installed package.
		installPackage("example.wordcards");
		AppFlow.until(() -> "安装完成，回到任务页领取100金币".equals(ShadowToast.getTextOfLatestToast()));
		AppFlow.until(() -> server.game.offerWall.status(device, "1") == 1);
		assertEquals("example.wordcards", shadowOf(detail).getNextStartedActivity().getPackage());

		// Bringing the detail screen back lets it show the claim button. Claiming pays 100 chip,
		// which the menu must show both on return and after a restart.
		returnTo(detail);
		shown(detail, "领取奖励").performClick();
		shown(detail, "已领取");
		AppFlow.until(() -> "获得奖励:100个金币".equals(ShadowToast.getTextOfLatestToast()));
		detail.finish();
		list.finish();
		returnTo(menu);
		assertEquals("" + (chip + 100), AppFlow.text(menu, R.id.TV2));
		assertEquals("" + (chip + 100), AppFlow.text(AppFlow.restart(), R.id.TV2));
	}

	@Test
	public void waitingRewardPickedFromTheList() throws Exception {
		int chip = server.player().chip;
		Intent wall = moreApps();
		// Only task "2" is finished, so its list button claims directly, paying 50 chip and
		// turning to "已领取".
		server.game.offerWall.finish(device, "2");
		VCWListActivity list = openWall(wall);
		rowButton(list, "听力练习").performClick();

		AppFlow.until(() -> rowButton(list, "听力练习").getText().toString().equals("已领取"));
		AppFlow.until(() -> "获得奖励:50个金币".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(chip + 50, server.player().chip);
	}

	@Test
	public void wallServerDownToastsAndReturnsToMenu() throws Exception {
		// With the wall server down, the list screen must toast the failure and finish itself.
		server.game.offerWall.up = false;
		VCWListActivity list = AppFlow.open(VCWListActivity.class, moreApps());

		AppFlow.until(() -> "下载列表失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(list.isFinishing());
	}

	/** Menu "more apps": the wall's list screen to start; notes the device the wall knows. */
	private Intent moreApps() throws InterruptedException {
		menu.findViewById(R.id.button1).performClick();
		Intent wall = AppFlow.nextStarted(menu);
		device = AppWallHelper.getPhoneId(menu);
		return wall;
	}

	/** The wall's list, once its rows show. */
	private static VCWListActivity openWall(Intent wall) throws InterruptedException {
		VCWListActivity list = AppFlow.open(VCWListActivity.class, wall);
		shown(list, "单词卡片");
		return list;
	}

	/**
	 * The Android host installs the package (with its launcher screen) and hands its broadcast to the
	 * receivers the manifest declares for it (Robolectric's own delivery drops their data scheme).
	 */
	private void installPackage(String name) throws Exception {
		PackageManager packages = menu.getPackageManager();
		// The launcher activity lets the package be resolved and started after install.
		ComponentName main = new ComponentName(name, name + ".Main");
		shadowOf(packages).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(packages).addIntentFilterForActivity(main, launcher);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name));
		// Receivers for PACKAGE_ADDED with the "package:" data are resolved from the manifest.
		// Each is created by class name, which needs a public no-argument constructor, and is
		// called directly with the application.
		for (ResolveInfo receiver : packages.queryBroadcastReceivers(added, 0)) {
			BroadcastReceiver declared = (BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance();
			declared.onReceive(menu.getApplication(), added);
		}
	}

	/** The user comes back to a screen another one covered. */
	private static void returnTo(Activity activity) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// A pause followed by a resume, with no stop, runs the activity's onResume again as on
		// return.
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
	}

	/** The button of the shown list's row with the title. */
	private static TextView rowButton(Activity list, String title) {
		// The title view's parent's parent is the row, and its child at index 2 is the button; an
		// unshown title gives null here and so a NullPointerException.
		return (TextView) ((ViewGroup) showing(list, title).getParent().getParent()).getChildAt(2);
	}

	/** Waits until the activity's window shows the text, and returns its view. */
	private static TextView shown(Activity activity, String text) throws InterruptedException {
		// until only polls, so the view is looked up once more to return it.
		AppFlow.until(() -> showing(activity, text) != null);
		return showing(activity, text);
	}

	private static TextView showing(Activity activity, String text) {
		return (TextView) find(activity.getWindow().getDecorView(),
				v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
	}

	/**
	 * Depth-first search that tests the view itself before its children and returns the first
	 * match, or null when none matches; views that are not ViewGroups have no children to visit.
	 */
	private static View find(View view, Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
