/*
 * Runs on a background thread and collects the gifts queued in the owning MessageDialog's
 * sendGifts list. It posts their message ids to the message endpoint, grants the items whose
 * per-gift result is 0, sends return gifts for records of kind 0, then clears the list. It posts
 * code -4 with a summary text to the owner's handler. If the list is empty, no request is made and
 * no message is posted.
 */
package com.obrabex.apps.rabbit.dialog;

import android.os.Message;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.GiftRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectGiftTask extends Thread {
	final MessageDialog owner;

	CollectGiftTask(MessageDialog dialog) {
		owner = dialog;
	}

	public void run() {
		// Collects every queued message id so a single request marks them all as read.
		JSONArray jarray = new JSONArray();
		for (GiftRecord gift : (List<GiftRecord>) owner.sendGifts) {
			jarray.put(gift.messageId);
		}
		String reward;

		if (jarray.length() != 0) {
			List params = new ArrayList(2);
			params.add(new BasicNameValuePair("p_auth", GamePrefs.pAuth));
			params.add(new BasicNameValuePair("g_auth", GamePrefs.gAuth));
			params.add(new BasicNameValuePair("packageCount", GamePrefs.packageCount));
			params.add(new BasicNameValuePair("func", "readMessage"));
			params.add(new BasicNameValuePair("type", "sendGift"));
			params.add(new BasicNameValuePair("id", jarray.toString()));
			String result = AppUtils.httpPost(
					"https://rabbit-app.example/common/message.ngi",
					params);

			reward = "";
			// parseResults yields one status per gift, in the same order as sendGifts, or null;
			// with null, nothing is granted and the reward text stays empty.
			int[] state = owner.parseResults(result);
			if (state != null) {
				ItemBundle received = new ItemBundle();
				for (int i = 0; i < state.length; i++) {
					// Only status 0 counts as received: with states {0, 2, 0}, the gifts at index
					// 0 and 2 are added to the bundle.
					if (state[i] == 0) {
						received.addOne(((GiftRecord) owner.sendGifts.get(i)).giftId);
					}
				}
				reward = reward + received.describe();
				GameState.openGift(received);
			}

			// Reuses the same parameter list for the second request, so it has to be emptied
			// first.
			params.clear();
			JSONObject sendInfo = new JSONObject();
			boolean giveBack = false;
			for (GiftRecord gift : (List<GiftRecord>) owner.sendGifts) {
				// Only kind-0 records trigger a return gift, mapped friendId to giftId; a repeated
				// friendId overwrites the earlier entry in the JSON object.
				if (gift.kind == 0) {
					giveBack = true;
					try {
						sendInfo.put(gift.friendId, gift.giftId);
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
			}
			if (giveBack) {
				params.add(new BasicNameValuePair("p_auth", GamePrefs.pAuth));
				params.add(new BasicNameValuePair("g_auth", GamePrefs.gAuth));
				params.add(new BasicNameValuePair("packageCount", GamePrefs.packageCount));
				params.add(new BasicNameValuePair("func", "rewardGift"));
				params.add(new BasicNameValuePair("friend", sendInfo.toString()));
				// The return-gift response is not read; the success message is posted whatever it
				// returns.
				AppUtils
						.httpPost(
								"https://rabbit-app.example/common/free_gift.ngi",
								params);

				// Both branches clear the list and post the same -4 text; they differ only in
				// whether the clear happens before or after the post.
				owner.sendGifts.clear();
				Message msg = new Message();
				msg.what = -4;
				msg.obj = ("全部接收成功，获得" + reward);
				owner.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -4;
				msg.obj = ("全部接收成功，获得" + reward);
				owner.handler.sendMessage(msg);
				owner.sendGifts.clear();
			}
		}
	}
}
