/*
 * Buys from ShopActivity, opened by the menu's button4, where imageButton2, imageButton3 and
 * imageButton4 select tabs whose list rows hold the items. Each test checks the local
 * GameState.inventoryCounts against the server player's fields. The header balances are drawn as
 * images and compared with GameResources.drawGoldNumber, and AppFlow.restart checks that purchases
 * survive a new session.
 */
package com.obrabex.apps.rabbit;

import static com.obrabex.apps.rabbit.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data2.GamePrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Rule
	public final AppFlow.Server server = new AppFlow.Server();

	@Test
	public void itemBoughtWithChipsStaysAfterSigningInAgain() throws Exception {
		ShopActivity shop = shop(AppFlow.toMenu(server.game));
		// Row 0 of the imageButton2 tab is the eraser, bought with chips; afterwards the chip
		// header imageView2 shows 400 and one eraser is owned.
		View eraser = row(shop, R.id.imageButton2, 0);
		assertEquals("橡皮擦", text(eraser, R.id.textView1));
		assertEquals("您成功购买了橡皮擦", AppFlow.toastOf(eraser.findViewById(R.id.imageButton1)));
		assertTrue(shows(shop, R.id.imageView2, 400));
		assertEquals(1, GameState.inventoryCounts[1]);

		// After the restart, the menu's TV2 and the eraser count still match the purchase.
		MenuActivity menu = AppFlow.restart();
		assertEquals("400", text(menu, R.id.TV2));
		assertEquals(1, GameState.inventoryCounts[1]);
	}

	@Test
	public void bundleBoughtWithCoinsAddsTheAmountItsRowNames() throws Exception {
		ShopActivity shop = shop(AppFlow.toMenu(server.game));
		View energy = row(shop, R.id.imageButton4, 0);
		assertEquals("5冷钻兑换10点能量", text(energy, R.id.textView2));
		// The energy before the purchase is read here, so the check is that this row adds exactly
		// the 10 its text names.
		int before = GameState.inventoryCounts[6];
		assertEquals("您成功购买了能量礼包", AppFlow.toastOf(energy.findViewById(R.id.imageButton1)));
		assertEquals(before + 10, GameState.inventoryCounts[6]);
		assertEquals(before + 10, server.player().energy);
		// The coin header imageView1 must show the server's coin balance after the purchase.
		assertTrue(shows(shop, R.id.imageView1, server.player().coin));
	}

	@Test
	public void packBoughtWithVCoinsShowsSoldAndStaysOwned() throws Exception {
		AppFlow.toMenu(server.game);
		// Cash of 10 is set on the server before the restart so the shop loads it; the pack uses
		// all of it, leaving 0.
		server.player().cash = 10;
		ShopActivity shop = shop(AppFlow.restart());
		View pack = row(shop, R.id.imageButton3, 0);
		assertEquals("动漫题包", text(pack, R.id.textView1));
		assertEquals("您成功购买了动漫题包", AppFlow.toastOf(pack.findViewById(R.id.imageButton1)));
		// Reading listView1 again without a tab click sees the re-rendered row: it shows the sold
		// image and can no longer be clicked.
		assertSold(row(shop.findViewById(R.id.listView1), 0));

		assertSold(row(shop(AppFlow.restart()), R.id.imageButton3, 0));
		assertEquals(0, server.player().cash);
	}

	@Test
	public void shortOfVCoinsOffersThePayListOrLeavesBalances() throws Exception {
		// Row 2 of the imageButton4 tab, the chip bundle, costs V coins the player lacks, so a
		// confirm dialog opens instead of a purchase.
		View chips = row(shop(AppFlow.toMenu(server.game)), R.id.imageButton4, 2);
		assertEquals("金币礼包", text(chips, R.id.textView1));
		chips.findViewById(R.id.imageButton1).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您的V币不足，是否前往购买？", text(confirm, R.id.content));
		confirm.findViewById(R.id.imageButtonCancel).performClick();
		assertFalse(confirm.isShowing());
		// Cancelling leaves the balances as they were: inventoryCounts[11], which the recharge
		// test ties to the server's cash, stays 0, and inventoryCounts[10] matches the server's
		// 500 chips.
		assertEquals(0, GameState.inventoryCounts[11]);
		assertEquals(500, GameState.inventoryCounts[10]);
		assertEquals(500, server.player().chip);

		chips.findViewById(R.id.imageButton1).performClick();
		// OK on the confirm dialog opens the pay list: four rows, from ¥6.00 at the top to ¥68.00
		// at the bottom.
		ShadowDialog.getLatestDialog().findViewById(R.id.imageButtonOK).performClick();
		ListView pay = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		assertEquals(4, pay.getAdapter().getCount());
		assertEquals("¥6.00", text(row(pay, 0), R.id.button1));
		assertEquals("¥68.00", text(row(pay, 3), R.id.button1));
	}

	@Test
	public void rechargeCreditsOnlyAPaidAnswerAndNeedsAPayToken() throws Exception {
		ShopActivity shop = shop(AppFlow.toMenu(server.game));
		payButton(shop).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		View v60 = row(pay.findViewById(R.id.listView1), 0);
		// The first payment, made before nextResultCode is set to 0, closes its progress dialog
		// without crediting anything; settle(100) gives any late credit time to land.
		v60.findViewById(R.id.button1).performClick();
		Dialog paying = ShadowDialog.getLatestDialog();
		AppFlow.until(() -> !paying.isShowing());
		AppFlow.settle(100);
		assertEquals(0, GameState.inventoryCounts[11]);
		assertEquals(0, server.player().cash);

		com.tencent.c.b.d.nextResultCode = 0;
		assertEquals("购买60V币成功！", AppFlow.toastOf(v60.findViewById(R.id.button1)));
		assertEquals(60, GameState.inventoryCounts[11]);
		assertEquals(60, server.player().cash);
		// Closing the pay dialog leaves the cash header imageView3 showing 60.
		pay.findViewById(R.id.back).performClick();
		assertTrue(shows(shop, R.id.imageView3, 60));

		// With payToken cleared, the pay button gives the re-login toast instead of the pay list.
		GamePrefs.payToken = "";
		assertEquals("首次使用支付功能，请重新登录", AppFlow.toastOf(payButton(shop)));
	}

	/** Opens the shop from the menu's shop button. */
	private static ShopActivity shop(MenuActivity menu) throws InterruptedException {
		menu.findViewById(R.id.button4).performClick();
		return AppFlow.open(ShopActivity.class, AppFlow.nextStarted(menu));
	}

	/** The shop's pay button, below the list (whose rows' buy buttons have its id too). */
	private static View payButton(ShopActivity shop) {
		// Finds the button as the list's next sibling in its parent, so it depends on that layout
		// order.
		View list = shop.findViewById(R.id.listView1);
		ViewGroup screen = (ViewGroup) list.getParent();
		return screen.getChildAt(screen.indexOfChild(list) + 1);
	}

	/** Taps a tab of the shop and returns the view of a row of its list. */
	private static View row(ShopActivity shop, int tab, int position) throws InterruptedException {
		shop.findViewById(tab).performClick();
		return row(shop.findViewById(R.id.listView1), position);
	}

	/** The view of a row of a list, once the list has laid out its rows. */
	private static View row(ListView list, int position) throws InterruptedException {
		// settle(0) lets the list lay out its rows; getChildAt counts only rows on screen, so
		// position 0 is the first visible row.
		AppFlow.settle(0);
		return list.getChildAt(position);
	}

	/** Whether a balance of the shop's header shows the number n. */
	private static boolean shows(ShopActivity shop, int id, int n) {
		// Compares pixels of the shown image with a freshly drawn number, so the number must fit
		// the same image size.
		return AppFlow.bitmap(shop.findViewById(id)).sameAs(GameResources.drawGoldNumber(n));
	}

	private static void assertSold(View row) {
		// A sold row shows btn_shop_sold and its buy button takes no clicks.
		assertEquals(R.drawable.btn_shop_sold, AppFlow.image(row, R.id.imageButton1));
		assertFalse(row.findViewById(R.id.imageButton1).isClickable());
	}
}
