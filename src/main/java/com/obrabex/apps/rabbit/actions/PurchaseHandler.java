/*
 * Receives the result that PurchaseThread posts for the same ExchangeClickListener, where 0 means
 * success and -1 means failure. In both cases it dismisses waitDialog, shows a toast and,
 * depending on state.mode, refreshes the calling screen. Mode -2 expects a ChoosePackageActivity
 * context, mode -1 expects a ShopActivity, and any other mode refreshes nothing. On success it
 * also charges GameState.inventoryCounts according to payType and credits the goods, either by
 * hiding a pack or by adding an ItemBundle through GameState.openGift. Any other message value is
 * ignored.
 */
package com.obrabex.apps.rabbit.actions;

import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.ChoosePackageActivity;
import com.obrabex.apps.rabbit.ShopActivity;
import com.obrabex.apps.rabbit.data2.PurchaseItem;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;

import java.util.Iterator;

class PurchaseHandler extends Handler {

	final ExchangeClickListener state;

	PurchaseHandler(ExchangeClickListener outer) {
		this.state = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			state.waitDialog.dismiss();
			AppUtils.showToast(state.context, "您成功购买了" + state.goods.name);
			// The local balance is charged only here, after the server accepted the purchase.
			// payType selects the inventory slot, and any other payType charges nothing.
			if (state.goods.payType == 1) {
				GameState.inventoryCounts[8] -= state.goods.coin;
			} else if (state.goods.payType == 2) {
				GameState.inventoryCounts[10] -= state.goods.chip;
			} else if (state.goods.payType == 3) {
				GameState.inventoryCounts[11] -= state.goods.money;
			}
			switch (state.goods.kind) {
			// For kind 0 the first pack whose id equals goods.id is hidden. If nothing
			// matches, nothing changes, and no counts are added.
			case 0: {
				Iterator<PurchaseItem> iterator = GameResources.packItems.iterator();
				do {
					if (!iterator.hasNext())
						break;
					PurchaseItem item = iterator.next();
					if (item.id.equals(state.goods.id)) {
						item.hidden = true;
						break;
					}
				} while (true);
				break;
			}
			// Any kind other than 0 is credited as a single item: applyChange adds goods.amount to
			// slot goods.kind, and openGift then adds all 14 bundle slots into the inventory.
			default: {
				ItemBundle itemBundle = new ItemBundle();
				itemBundle.applyChange(state.goods);
				GameState.openGift(itemBundle);
				break;
			}
			}
			// The screen refresh runs after the inventory changes above, so it shows the new
			// counts.
			switch (state.mode) {
			case -2: {
				((ChoosePackageActivity) state.context).refresh();
				break;
			}
			case -1: {
				((ShopActivity) state.context).refreshImages();
				break;
			}
			}
			break;
		}
		case -1: {
			state.waitDialog.dismiss();
			// loggedInElsewhere only decides which of the two failure texts appears; the refresh
			// below runs either way.
			if (GameResources.loggedInElsewhere) {
				AppUtils.showToast(state.context, "有其他设备在使用您的账号\n请重新登陆");
			} else {
				AppUtils.showToast(state.context, "购买失败");
			}
			switch (state.mode) {
			case -2: {
				((ChoosePackageActivity) state.context).refresh();
				break;
			}
			case -1: {
				((ShopActivity) state.context).refreshImages();
				break;
			}
			}
			break;
		}
		}
	}
}
