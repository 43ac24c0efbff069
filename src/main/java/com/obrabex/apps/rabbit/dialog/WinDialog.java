/*
 * Dialog for the daily win challenge: it shows the title, text and win progress from
 * GameResources.dailyWinReward, and offers back, go-to-PvP and claim-reward buttons. A claim
 * builds one server command, shows a WaitDialog, and lets RewardCallback finish the flow. That
 * callback calls applyReward to grant the items and updates rewardButton, which is why these
 * members are package-visible.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrabex.apps.rabbit.ChooseRoomActivity;
import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinDialog extends Dialog implements View.OnClickListener {

	private TextView titleView = null;
	private TextView contentView = null;
	private TextView winTimeView = null;
	private ImageButton backButton = null;
	private ImageButton gotoPvpButton = null;
	ImageButton rewardButton = null;
	Context context = null;

	public WinDialog(Context context) {
		super(context, R.style.nobackdialog2);
		this.context = context;
		com.tencent.stat.h.a(context, "win_show");
		getWindow().setWindowAnimations(R.style.dialogCenterAnimation);

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_tenwin, null);
		this.titleView = ((TextView) v.findViewById(R.id.title));
		this.contentView = ((TextView) v.findViewById(R.id.content));
		this.winTimeView = ((TextView) v.findViewById(R.id.wintime));
		this.backButton = ((ImageButton) v.findViewById(R.id.back));
		this.gotoPvpButton = ((ImageButton) v.findViewById(R.id.gotopvp));
		this.rewardButton = ((ImageButton)v.findViewById(R.id.reward));

		this.backButton.setOnClickListener(this);
		this.gotoPvpButton.setOnClickListener(this);

		// refresh runs before setContentView but after the views are found, so the fields it fills
		// are never null.
		refresh();

		setContentView(v);
		// Unlike the other dialogs here, a touch outside closes this one.
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	/**
	 * Expects data.actData.reward to be an array of objects whose id and num are strings; num is
	 * parsed as an int. For example, [{"id":"a","num":"3"}] adds 3 of a. A non-numeric num throws
	 * NumberFormatException, which is not caught here.
	 */
	final void applyReward(JSONObject secResult) throws JSONException {
		JSONArray reward = secResult.getJSONObject("data")
				.getJSONObject("actData").getJSONArray("reward");
		ItemBundle b = new ItemBundle();
		for (int i = 0; i < reward.length(); i++) {
			JSONObject item = reward.getJSONObject(i);
			b.addByName(item.getString("id"),
					Integer.parseInt(item.getString("num")));
		}
		// The toast appears only when the bundle describes to a non-empty text, but the bundle is
		// opened in either case.
		if ((b.describe() != null) && (!(b.describe().equals("")))) {
			AppUtils.showToast(this.context, "获得奖励:" + b.describe());
		}
		GameState.openGift(b);
	}

	private void receiveReward() {
		final WaitDialog progressDialog = new WaitDialog(this.context);

		// Sends one command (act/run) naming the vsReward activity with its receive function and
		// an empty actData object.
		ServerRequester requester = new ServerRequester(this.context);
		requester.setListener(new RewardCallback(this, progressDialog));
		try {
			JSONObject cmd = new JSONObject();
			cmd.put("actName", "vsReward");
			cmd.put("actFunc", "receive");
			JSONObject data = new JSONObject();
			cmd.put("actData", data);
			requester.addCommand("act", "run", cmd);
			requester.requestCommandList();
			// The wait dialog is shown only once the request has been issued; RewardCallback
			// dismisses it on both outcomes.
			progressDialog.show();
		} catch (JSONException e) {
			Logger.logException(e);
			// If the command cannot be built, the whole win dialog closes without sending
			// anything.
			dismiss();
		}
	}

	public void refresh() {
		// When there is no reward data, the texts stay at their layout defaults and the reward
		// button gets no listener, so tapping it does nothing.
		if (GameResources.dailyWinReward != null) {
			this.titleView.setText(GameResources.dailyWinReward.title);
			this.contentView.setText(GameResources.dailyWinReward.content);
			// Progress reads as wins over target, for example 3/10.
			this.winTimeView.setText(GameResources.dailyWinReward.winCount + "/"
					+ GameResources.dailyWinReward.targetWins);
			rewardButton.setOnClickListener(this);
			// An already claimed reward shows the used button image and cannot be tapped again.
			if (GameResources.dailyWinReward.rewarded == true) {
				this.rewardButton.setImageResource(R.drawable.btn_reward_2);
				this.rewardButton.setClickable(false);
			}
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			dismiss();
			break;
		case R.id.reward:
			com.tencent.stat.h.a(this.context, "win_reward_click");
			// With 3 wins against a target of 10, only the toast is shown; equal or higher counts
			// go on to the server claim.
			if (GameResources.dailyWinReward.winCount < GameResources.dailyWinReward.targetWins) {
				AppUtils.showToast(this.context, "您还没有达到领奖条件！");
			} else {
				receiveReward();
			}
			break;
		case R.id.gotopvp:
			com.tencent.stat.h.a(this.context, "win_goto_click");
			// Opens room selection for PvP and then closes this dialog.
			Intent intent = new Intent();
			intent.setClass(this.context, ChooseRoomActivity.class);
			this.context.startActivity(intent);
			dismiss();
		}
	}
}
