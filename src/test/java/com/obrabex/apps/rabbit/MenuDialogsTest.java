/*
 * Robolectric tests of the dialogs the menu opens: the start-up pop-ups, player detail, activity
 * centre, daily gift, sign-in, wins, free gifts and messages. Each test reaches the menu through
 * AppFlow with the server from the rule. It works a dialog by performing clicks on views that its
 * list adapter builds, through the row and button helpers. It then checks toasts, the menu's
 * counters and the server player's stored values. Some tests call AppFlow.restart() to confirm
 * that a change outlives a fresh menu, for example a reward that can no longer be taken.
 */
package com.obrabex.apps.rabbit;

import static com.obrabex.apps.rabbit.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obrabex.apps.appwall.VCWListActivity;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.dialog.ActivityCenterDialog;
import com.obrabex.apps.rabbit.dialog.GiftDialog;
import com.obrabex.apps.rabbit.dialog.FreeGiftDialog;
import com.obrabex.apps.rabbit.dialog.SignDialog;
import com.obrabex.apps.rabbit.dialog.WinDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest {

	@Rule
	public final AppFlow.Server server = new AppFlow.Server();

	@Test
	public void startUpPopsTheActivityCentreThenTheMarkedDialogs() throws Exception {
		AppFlow.open(MenuActivity.class, AppFlow.nextStarted(AppFlow.signIn()));
		// The menu shows these dialogs from its start-up work, so the test waits for at least
		// four. The order must be the activity centre first, then sign, gift and win.
		AppFlow.until(() -> ShadowDialog.getShownDialogs().size() >= 4);
		List<Class<?>> shown = new ArrayList<Class<?>>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			shown.add(dialog.getClass());
		}
		assertEquals(List.of(ActivityCenterDialog.class, SignDialog.class, GiftDialog.class, WinDialog.class), shown);
	}

	@Test
	public void detailDialogShowsLevelSchoolAndCountersAndOpensTheShopTabs() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		GameServer.Player player = server.player();
		menu.findViewById(R.id.menuTop).performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		// The level, vigour and chip figures are images, so each one is compared pixel by pixel
		// with what GameResources draws for the player's value.
		assertEquals("幼儿园", text(detail, R.id.name));
		assertTrue(AppFlow.bitmap(detail.findViewById(R.id.level)).sameAs(GameResources.drawRedNumber(player.level)));
		assertTrue(AppFlow.bitmap(detail.findViewById(R.id.imageView2)).sameAs(GameResources.drawBlueNumber(player.vigour)));
		assertTrue(AppFlow.bitmap(detail.findViewById(R.id.imageView4)).sameAs(GameResources.drawBlueNumber(player.chip)));

		// Each pair is a clickable row of the detail dialog and the "item1" extra its shop intent
		// must carry: rows 1, 3 and 5 open tabs 1, 3 and 4. shop keeps the last intent for the
		// check below.
		int[][] rowTabs = { { R.id.linearLayout1, 1 }, { R.id.linearLayout3, 3 }, { R.id.linearLayout5, 4 } };
		Intent shop = null;
		for (int[] rowTab : rowTabs) {
			detail.findViewById(rowTab[0]).performClick();
			shop = AppFlow.nextStarted(menu);
			assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
			assertEquals(rowTab[1], shop.getIntExtra("item1", 0));
		}

		// The last row's shop opens with its pay list, once: back from elsewhere, it opens none again.
		ActivityController<ShopActivity> shopScreen = AppFlow.launch(ShopActivity.class, shop);
		Dialog pay = ShadowDialog.getLatestDialog();
		assertNotNull(pay.findViewById(R.id.listView1));
		pay.findViewById(R.id.back).performClick();
		// After a full pause, stop, start and resume cycle, the latest dialog must still be the
		// same pay dialog instance, which shows that no second one was opened.
		shopScreen.pause().stop().start().resume();
		assertSame(pay, ShadowDialog.getLatestDialog());
	}

	@Test
	public void activityCentreRowsRunTheirActions() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		menu.findViewById(R.id.active).performClick();
		Dialog centre = ShadowDialog.getLatestDialog();

		// Centre rows are picked by list position. Row 0 starts a VIEW intent, and row 2 pays 5
		// coin once a day: TV1 goes from 20 to 25 and a second press is refused. Row 3 pays 100
		// chip, taking TV2 from 500 to 600, and the server's stored counters must agree.
		button(centre, 0).performClick();
		assertEquals(Intent.ACTION_VIEW, AppFlow.nextStarted(menu).getAction());
		assertEquals("您获得了5个冷钻", AppFlow.toastOf(button(centre, 2)));
		assertEquals("25", text(menu, R.id.TV1));
		assertEquals("今天不能再领了哦~", AppFlow.toastOf(button(centre, 2)));
		assertEquals("您获得了100个金币", AppFlow.toastOf(button(centre, 3)));
		assertEquals("600", text(menu, R.id.TV2));
		assertEquals(25, server.player().coin);
		assertEquals(600, server.player().chip);

		// The dialog AppFlow.fromCentre returns for rows 4, 6, 8 and 9 must be of the listed
		// class. Rows 5 and 10 instead use their imageButton2 to start ChooseRoomActivity and
		// VCWListActivity.
		assertEquals(FreeGiftDialog.class, AppFlow.fromCentre(menu, 4).getClass());
		assertEquals(WinDialog.class, AppFlow.fromCentre(menu, 6).getClass());
		assertEquals(GiftDialog.class, AppFlow.fromCentre(menu, 8).getClass());
		assertEquals(SignDialog.class, AppFlow.fromCentre(menu, 9).getClass());
		row(centre, 5).findViewById(R.id.imageButton2).performClick();
		assertEquals(ChooseRoomActivity.class.getName(), AppFlow.nextStarted(menu).getComponent().getClassName());
		row(centre, 10).findViewById(R.id.imageButton2).performClick();
		assertEquals(VCWListActivity.class.getName(), AppFlow.nextStarted(menu).getComponent().getClassName());
	}

	@Test
	public void dailyGiftOfTheDayIsTakenOnce() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		Dialog gift = AppFlow.fromCentre(menu, 8);
		// The first gift row must be drawn from back_gift_2. Taking the gift adds 100 chip (500 to
		// 600), and after a restart the take button has no click listener, so the gift can be
		// taken only once.
		assertEquals(R.drawable.back_gift_2, shadowOf(row(gift, 0).findViewById(R.id.linearLayout1).getBackground())
				.getCreatedFromResId());
		assertEquals("领取奖励成功！", AppFlow.toastOf(gift.findViewById(R.id.imageButton1)));
		assertEquals("600", text(menu, R.id.TV2));

		menu = AppFlow.restart();
		assertFalse(AppFlow.fromCentre(menu, 8).findViewById(R.id.imageButton1).hasOnClickListeners());
	}

	@Test
	public void signInMarksTodayAndReSignNeedsACard() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		Dialog sign = AppFlow.fromCentre(menu, 9);
		// Signing pays 10 coin and counts 1 day. A re-sign without a card asks to go to the shop,
		// and the 7-day reward is refused at 1 day. After a restart, TV1 shows 30 (20 + 10) and
		// today's grid cell shows sign_1; the cell sits at day of month minus one, so the 1st is
		// position 0.
		assertEquals("签到成功，获得10个冷钻", AppFlow.toastOf(sign.findViewById(R.id.IB_sign)));
		assertEquals("已签到：1天", text(sign, R.id.TV_signed));

		sign.findViewById(R.id.IB_resign).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("补签卡不足，是否前往商店购买", text(confirm, R.id.content));
		confirm.findViewById(R.id.imageButtonOK).performClick();
		assertEquals(ShopActivity.class.getName(), AppFlow.nextStarted(menu).getComponent().getClassName());

		ListView rewards = sign.findViewById(R.id.listView1);
		View week = rewards.getAdapter().getView(0, null, rewards);
		assertEquals("累计签到7天才可领取哦", AppFlow.toastOf(week.findViewById(R.id.IB)));

		menu = AppFlow.restart();
		assertEquals("30", text(menu, R.id.TV1));
		sign = AppFlow.fromCentre(menu, 9);
		assertEquals("已签到：1天", text(sign, R.id.TV_signed));
		GridView days = sign.findViewById(R.id.gridView1);
		View today = days.getAdapter().getView(LocalDate.now().getDayOfMonth() - 1, null, days);
		assertEquals(R.drawable.sign_1, AppFlow.image(today, R.id.IV));
	}

	@Test
	public void theFourteenDayRewardTakenFirstLeavesTheSevenDayOneTakenToo() throws Exception {
		AppFlow.toMenu(server.game);
		// Setting menu.date to the 20th puts days 1 to 14 of the same month before it, and
		// signedOn records each one. Row 1 holds the 14-day reward; once it is taken, rows 0 and 1
		// must both show btn_sign_get_2 and have no click listener.
		server.game.menu.date = LocalDate.now().withDayOfMonth(20);
		for (int day = 1; day <= 14; day++) {
			server.game.menu.signedOn(server.player(), server.game.menu.date.withDayOfMonth(day));
		}
		ListView rewards = AppFlow.fromCentre(AppFlow.restart(), 9).findViewById(R.id.listView1);
		assertEquals("领取奖励成功！", AppFlow.toastOf(rewards.getAdapter().getView(1, null, rewards).findViewById(R.id.IB)));
		for (int row = 0; row < 2; row++) {
			View reward = rewards.getAdapter().getView(row, null, rewards);
			assertEquals(R.drawable.btn_sign_get_2, AppFlow.image(reward, R.id.IB));
			assertFalse(reward.findViewById(R.id.IB).hasOnClickListeners());
		}
	}

	@Test
	public void tenWinsAreRewardedOnlyAfterTenDuelWins() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		// With no duel wins the reward is refused. Setting duelWinsToday to 10 and restarting
		// shows "10/10" and pays 2 energy and 300 coin, as the toast states.
		assertEquals("您还没有达到领奖条件！", AppFlow.toastOf(AppFlow.fromCentre(menu, 6).findViewById(R.id.reward)));

		server.player().duelWinsToday = 10;
		menu = AppFlow.restart();
		Dialog wins = AppFlow.fromCentre(menu, 6);
		assertEquals("10/10", text(wins, R.id.wintime));
		assertEquals("获得奖励:2个能量,300个金币", AppFlow.toastOf(wins.findViewById(R.id.reward)));
	}

	@Test
	public void freeGiftSentToAFriendEarnsDiamondsAndAnAskOrAGiftToNoFriendCloses() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		menu.findViewById(R.id.button2).performClick();
		Dialog gifts = ShadowDialog.getLatestDialog();
		// Sending a free gift from row 0 pays 2 diamonds. Row 0's imageButton2, and imageButton1
		// with d.picksNoFriend set true only around the click, each show a spinner dialog that
		// must close by itself.
		assertEquals("获得2个冷钻", AppFlow.toastOf(row(gifts, 0).findViewById(R.id.imageButton1)));

		row(gifts, 0).findViewById(R.id.imageButton2).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		AppFlow.until(() -> !spinner.isShowing());

		com.tencent.tauth.d.picksNoFriend = true;
		row(gifts, 0).findViewById(R.id.imageButton1).performClick();
		com.tencent.tauth.d.picksNoFriend = false;
		assertTrue(spinner.isShowing());
		AppFlow.until(() -> !spinner.isShowing());
	}

	@Test
	public void messageCentreReceivesAndAnswersFriendsGifts() throws Exception {
		MenuActivity menu = AppFlow.toMenu(server.game);
		menu.findViewById(R.id.button3).performClick();
		Dialog messages = ShadowDialog.getLatestDialog();
		ListView list = messages.findViewById(R.id.listView1);
		// The message list fills after the dialog shows, so the test waits for three rows.
		// Receiving row 1 and then all the rest gives 1 vigour each, so vigour goes from 10 to 12.
		// A second receive-all finds nothing, and the menu shows 12 once the dialog is dismissed.
		AppFlow.until(() -> list.getAdapter().getCount() == 3);
		assertEquals("小明送您一个精力", text(row(messages, 0), R.id.desc));
		assertEquals("小刚送您一个精力", text(row(messages, 1), R.id.desc));
		assertEquals("小红向您索要一个精力", text(row(messages, 2), R.id.desc));

		assertEquals("接收成功，获得1个精力", AppFlow.toastOf(row(messages, 1).findViewById(R.id.button)));
		assertEquals("全部接收成功，获得1个精力", AppFlow.toastOf(messages.findViewById(R.id.imageButton1)));
		assertEquals("全部赠送成功", AppFlow.toastOf(messages.findViewById(R.id.imageButton2)));
		assertEquals("没有可接收的礼物", AppFlow.toastOf(messages.findViewById(R.id.imageButton1)));
		messages.dismiss();
		assertEquals("12", text(menu, R.id.TV5));
		assertEquals(12, server.player().vigour);
	}

	/** The list row at the position of the dialog's listView1, as its adapter makes it. */
	private static View row(Dialog dialog, int position) {
		ListView list = dialog.findViewById(R.id.listView1);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The imageButton1 of the centre row at list position code.
	 */
	private static View button(Dialog centre, int code) {
		return row(centre, code).findViewById(R.id.imageButton1);
	}
}
