/*
 * Accepts every gift request queued in the owning MessageDialog's receiveGifts list on a
 * background thread. It marks the messages read, grants a bundle built from their message ids, and
 * sends a gift back to each friend. It then clears the list and posts -5 to the owner's handler. A
 * failed first request posts -3 and stops, leaving the list and the player's items unchanged.
 */
package com.obrabex.apps.rabbit.dialog;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.GiftRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReceiveGiftTask extends Thread {
	final MessageDialog owner;

	ReceiveGiftTask(MessageDialog dialog) {
		owner = dialog;
	}

	public void run() {
		JSONArray jarray = new JSONArray();
		// The bundle is filled in the same pass that gathers the ids, but it is only applied after
		// the server replies.
		ItemBundle temp = new ItemBundle();
		for (GiftRecord gift : (List<GiftRecord>) owner.receiveGifts) {
			jarray.put(gift.messageId);
			temp.addOne(gift.messageId);
		}
		List params = new ArrayList(2);
		params.add(new BasicNameValuePair("p_auth", GamePrefs.pAuth));
		params.add(new BasicNameValuePair("g_auth", GamePrefs.gAuth));
		params.add(new BasicNameValuePair("packageCount", GamePrefs.packageCount));
		params.add(new BasicNameValuePair("func", "readMessage"));
		params.add(new BasicNameValuePair("type", "askGift"));
		params.add(new BasicNameValuePair("id", jarray.toString()));
		String result = AppUtils.httpPost(
				"https://rabbit-app.example/common/message.ngi",
				params);
		// Stopping here prevents items from being granted when the read request got no response,
		// so the same gifts can be retried later.
		if (result == null) {
			owner.handler.sendEmptyMessage(-3);
			return;
		}
		GameState.openGift(temp);

		// The same parameter list is reused for the return-gift request, so it is cleared first.
		params.clear();
		JSONObject sendInfo = new JSONObject();
		// Unlike CollectGiftTask, every record gets a return gift regardless of kind; a repeated
		// friendId keeps only its last giftId.
		for (GiftRecord gift : (List<GiftRecord>) owner.receiveGifts) {
			try {
				sendInfo.put(gift.friendId, gift.giftId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		params.add(new BasicNameValuePair("p_auth", GamePrefs.pAuth));
		params.add(new BasicNameValuePair("g_auth", GamePrefs.gAuth));
		params.add(new BasicNameValuePair("packageCount", GamePrefs.packageCount));
		params.add(new BasicNameValuePair("func", "rewardGift"));
		params.add(new BasicNameValuePair("friend", sendInfo.toString()));

		// The return-gift reply is ignored; the list is cleared and -5 posted whatever it returns.
		AppUtils.httpPost(
				"https://rabbit-app.example/common/free_gift.ngi",
				params);
		owner.receiveGifts.clear();
		owner.handler.sendEmptyMessage(-5);
	}
}
