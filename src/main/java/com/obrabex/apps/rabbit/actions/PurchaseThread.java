/*
 * Runs a purchase request away from the calling thread. It builds a JSON parameter object from
 * state.goods, queues it through CommandDispatcher as an item buy or a pack buy, calls
 * syncWithServer, and posts 0 or -1 to state.handler. The local balance is not changed here,
 * because PurchaseHandler charges it only when it receives message 0.
 */
package com.obrabex.apps.rabbit.actions;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrabex.apps.rabbit.command.CommandDispatcher;
import com.obrabex.apps.rabbit.command.Logger;

class PurchaseThread extends Thread {

	final ExchangeClickListener state;

	PurchaseThread(ExchangeClickListener outer) {
		this.state = outer;
	}

	@Override
	public void run() {
		JSONObject param = new JSONObject();
		try {
			// Items send the amount under "cost" and its type under "costType". Packs send the
			// type under "cost". An unknown payType leaves those keys out.
			if (state.goods.kind != 0) {
				switch (state.goods.payType) {
				case 1: {
					param.put("cost", state.goods.coin);
					param.put("costType", "coin");
					break;
				}
				case 2: {
					param.put("cost", state.goods.chip);
					param.put("costType", "chip");
					break;
				}
				case 3: {
					param.put("cost", state.goods.money);
					param.put("costType", "money");
					break;
				}
				}
				// An item purchase always asks for a quantity of one.
				param.put("id", state.goods.id);
				param.put("num", 1);
				CommandDispatcher.queueCommand("item", "buy", param);
			} else {
				param.put("pack", state.goods.id);
				switch (state.goods.payType) {
				case 1: {
					param.put("cost", "coin");
					break;
				}
				case 2: {
					param.put("cost", "chip");
					break;
				}
				case 3: {
					param.put("cost", "money");
					break;
				}
				}
				CommandDispatcher.queueCommand("pack", "buyPack", param);
			}
			// Only the boolean from syncWithServer decides which message is posted, and all UI
			// work happens in the handler.
			if (CommandDispatcher.syncWithServer()) {
				state.handler.sendEmptyMessage(0);
			} else {
				state.handler.sendEmptyMessage(-1);
			}
		} catch (JSONException e) {
			// A failure while building the JSON still posts -1, so the handler closes waitDialog
			// and refreshes the screen.
			Logger.logException(e);
			state.handler.sendEmptyMessage(-1);
		}
	}
}
