/*
 * Handles a tap on a shop item. It plays a click sound and checks the player's balance for the
 * item's pay type. When the balance falls short, it offers a trip to the matching shop; otherwise
 * it shows a wait dialog and starts a PurchaseThread bound to this listener. The handler field is
 * a PurchaseHandler built with this same object, so the thread and the handler can reach the item,
 * context and dialogs through it.
 */
package com.obrabex.apps.rabbit.actions;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.ExchangeItem;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.dialog.ConfirmDialog;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

public class ExchangeClickListener implements View.OnClickListener {
	ExchangeItem goods;
	Context context;
	ConfirmDialog confirmDialog;
	Dialog waitDialog;
	int mode = 0;
	Handler handler = new PurchaseHandler(this);
	public ExchangeClickListener(ExchangeItem goods, Context context, 
			int mode) {
		this.goods = goods;
		this.context = context;
		// The wait dialog is built once per listener and reused on each tap that reaches the
		// purchase path.
		this.waitDialog = new WaitDialog(context);
		this.mode = mode;
	}
	
	@Override
	public void onClick(View v) {
		Logger.logInfo("onClick()");
		SoundPlayer.playSound(context, 2);
		// payType 1 checks slot 8 against coin, 2 checks slot 10 against chip, and 3
		// checks slot 11 against money. A balance equal to the price counts as enough.
		if(goods.payType == 1 && GameState.inventoryCounts[8] < goods.coin) {
			// Each shortfall path replaces confirmDialog with a new dialog whose two button
			// listeners are built with this object, so they can reach its context and dialogs.
			confirmDialog = new ConfirmDialog(context, "您的冷钻不足，是否前往购买？", false);
			confirmDialog.setButtonListeners(new DismissClickListener(this), 
					new CoinShopRedirectListener(this));
			confirmDialog.show();
		}
		else if(goods.payType == 2 && GameState.inventoryCounts[10] < goods.chip) {
			confirmDialog = new ConfirmDialog(context, "您的金币不足，是否前往购买？", false);
			confirmDialog.setButtonListeners(new CloseClickListener(this), 
					new ChipShopRedirectListener(this));
			confirmDialog.show();
			
		}
		else if(goods.payType == 3 && GameState.inventoryCounts[11] < goods.money) {
			confirmDialog = new ConfirmDialog(context, "您的V币不足，是否前往购买？", false);
			confirmDialog.setButtonListeners(new CancelClickListener(this), new MoneyShopRedirectListener(this));
			confirmDialog.show();
			
		}
		else {
			// Reached when the balance covers the price, or when payType is not 1, 2 or 3, in
			// which case no balance is checked. For example, payType 2 with chip 50 and slot 10 at
			// 50 starts the purchase.
			waitDialog.show();
			new PurchaseThread(this).start();
		}	
	}
	
}
