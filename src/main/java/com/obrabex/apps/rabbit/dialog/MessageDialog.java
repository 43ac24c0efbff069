package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obrabex.apps.rabbit.MenuActivity;
import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.adapter.GiftCenterAdapter;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.GiftRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message centre: gifts friends sent (sendGifts) and friends' requests for a gift (receiveGifts),
 * fetched by FetchMessageTask when it opens. Each row (GiftCenterAdapter) answers one message;
 * imageButton1 receives every gift (CollectGiftTask), imageButton2 answers every request
 * (ReceiveGiftTask). It must be created from a MenuActivity, because dismiss casts context to one.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	public MessageDialog(Context _context) {
		super(_context, R.style.nobackdialog2);
		getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		this.context = _context;
		initView();
		new FetchMessageTask(this).start();
	}

	Context context;
	List sendGifts = new ArrayList();
	List receiveGifts = new ArrayList();
	// The rows shown: sendGifts, then receiveGifts. A row answered on its own is removed from here.
	private List gifts = new ArrayList();
	private GiftCenterAdapter adapter;
	WaitDialog loadingDialog;
	Handler handler = new MessageHandler(this);

	private void initView() {
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_message, null);
		ListView listView = (ListView) view.findViewById(R.id.listView1);
		adapter = new GiftCenterAdapter(context, gifts);
		listView.setAdapter(adapter);
		((ImageButton) view.findViewById(R.id.imageButton1)).setOnClickListener(this);
		((ImageButton) view.findViewById(R.id.imageButton2)).setOnClickListener(this);
		((ImageButton) view.findViewById(R.id.back)).setOnClickListener(this);
		loadingDialog = new WaitDialog(context);

		setContentView(view);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}

	/**
	 * Reads the func=get reply: {"data":{"sendGift":[{id, giftId, friendId, friendName, avatarUrl,
	 * status}], "askGift":[{id, giftId, friendId, friendName, avatarUrl}]}}. status 0 means no gift
	 * was given back yet (kind 0), 1 that one was (kind 1); a request is kind 2.
	 */
	final void handleResponse(String body) throws JSONException {
		JSONObject data = new JSONObject(body).getJSONObject("data");
		JSONArray array = data.getJSONArray("sendGift");
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			sendGifts.add(new GiftRecord(o.getString("id"), o.getString("giftId"), o.getString("friendId"),
					o.getString("friendName"), o.getString("avatarUrl"), o.getInt("status")));
		}
		array = data.getJSONArray("askGift");
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			receiveGifts.add(new GiftRecord(o.getString("id"), o.getString("giftId"), o.getString("friendId"),
					o.getString("friendName"), o.getString("avatarUrl"), 2));
		}
	}

	/**
	 * Reads the func=readMessage reply {"data":{"result":[r, ...]}}, one result per id sent, 0 for
	 * success. Null when there is no reply or it cannot be read.
	 */
	final int[] parseResults(String body) {
		if (body == null) {
			return null;
		}
		try {
			JSONArray array = new JSONObject(body).getJSONObject("data").getJSONArray("result");
			int[] results = new int[array.length()];
			for (int i = 0; i < results.length; i++) {
				results[i] = array.getInt(i);
			}
			return results;
		} catch (JSONException e) {
			Logger.logException(e);
			return null;
		}
	}

	final void refreshList() {
		gifts.clear();
		gifts.addAll(sendGifts);
		gifts.addAll(receiveGifts);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			sendGifts.retainAll(gifts);
			if (sendGifts.isEmpty()) {
				AppUtils.showToast(context, "没有可接收的礼物");
				break;
			}
			loadingDialog.show();
			new CollectGiftTask(this).start();
			break;
		case R.id.imageButton2:
			receiveGifts.retainAll(gifts);
			if (receiveGifts.isEmpty()) {
				AppUtils.showToast(context, "没有好友向您索要礼物");
				break;
			}
			loadingDialog.show();
			new ReceiveGiftTask(this).start();
			break;
		default:
			dismiss();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		((MenuActivity) context).updateUserInfo();
	}
}
