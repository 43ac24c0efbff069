/*
 * Monthly sign-in panel showing the shared GameResources.signInStatus in a grid, plus a list. From
 * it the player can sign for today or use a make-up card on a missed day. Both actions show
 * loadingDialog, send one "signReward" act command through ServerRequester, and leave the updates
 * to SignCallback or ReSignCallback. Those callbacks reach into the package-private fields
 * gridAdapter, signData, context, signButton and loadingDialog, and finish by calling
 * updateSignState. Dismissing the dialog asks the hosting MenuActivity to refresh its user info.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.h;
import com.obrabex.apps.rabbit.MenuActivity;
import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.adapter.SignGridAdapter;
import com.obrabex.apps.rabbit.adapter.SignListAdapter;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.SignInStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class SignDialog extends Dialog implements View.OnClickListener{

	private View contentView;
	private GridView gridView;
	private ListView listView;
	SignGridAdapter gridAdapter;
	private SignListAdapter listAdapter;
	SignInStatus signData;
	Context context;
	/**
	 * Assigned by updateSignState, which the constructor calls before any click can reach
	 * SignCallback, so the callback always finds it set.
	 */
	ImageButton signButton;
	WaitDialog loadingDialog;
	
	public SignDialog(Context context) {
		super(context, R.style.nobackdialog2);
		this.context = context;
		
		// This is the shared GameResources.signInStatus object itself. The callbacks write dayStates,
		// signedDays and reSignCount through it, so changes outlive the dialog.
		signData = GameResources.signInStatus;
		
		h.a(context, "sign_show");
		
		loadingDialog = new WaitDialog(context);
		getWindow().setWindowAnimations(R.style.dialogCenterAnimation);  //设置窗口弹出动画
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sign_perday, null);
		
		((ImageButton)contentView.findViewById(R.id.IB_back)).setOnClickListener(this);
		((ImageButton)contentView.findViewById(R.id.IB_resign)).setOnClickListener(this);

		updateSignState();
		
		gridView = (GridView)contentView.findViewById(R.id.gridView1);
		gridAdapter = new SignGridAdapter(context, signData);
		gridView.setAdapter(gridAdapter);
		
		listView = (ListView)contentView.findViewById(R.id.listView1);
		listAdapter = new SignListAdapter(context);
		listView.setAdapter(listAdapter);
		
		setContentView(contentView);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	/**
	 * Reloads the sign button and the month, signed-day and card labels from signData and
	 * inventory slot 9. today is 1-based: state 1 at index today - 1 shows the used image, and any
	 * other state shows the active image with this dialog as its listener.
	 */
	final void updateSignState(){
		
		signButton = (ImageButton)contentView.findViewById(R.id.IB_sign);
		// 状态1表示当天已签到
		if(signData.dayStates[signData.today - 1] != 1){
			signButton.setImageResource(R.drawable.btn_sign);
			signButton.setOnClickListener(this);
		}else
			signButton.setImageResource(R.drawable.btn_sign_2);
		
		((TextView)contentView.findViewById(R.id.TV_month)).setText(signData.month + "月");
		((TextView)contentView.findViewById(R.id.TV_signed)).setText("已签到：" + signData.signedDays + "天");
		((TextView)contentView.findViewById(R.id.TV_card)).setText("补签卡：" + GameState.inventoryCounts[9] + "张");
		
	}
	
	/**
	 * Sends a sign for today with an empty actData; SignCallback applies the result.
	 */
	private void performSign(){
		loadingDialog.show();
		ServerRequester actReqs = new ServerRequester(context);
		actReqs.setListener(new SignCallback(this));
		JSONObject json;
		try {
			json = new JSONObject();
			json.put("actName", "signReward");
			json.put("actFunc", "sign");
			json.put("actData", new JSONObject());
			actReqs.addCommand("act", "run", json);
		} catch (JSONException e) {
			loadingDialog.dismiss();
			Logger.logException(e);
		}
		
		actReqs.requestCommandList();
	}
	
	/**
	 * Checks run in a fixed order: card count, then an eligible day, then the daily limit, so with
	 * no cards the shop prompt appears even when no day can be made up. For example, states
	 * [1,2,0,2] pick index 1 and send day 2.
	 */
	private void performReSign(){
		// 查找第一个可补签（状态2）的日期
		int day = -1;
		for(int i=0;i<signData.dayStates.length;i++){
			if(signData.dayStates[i] == 2){
				day = i;
				break;
			}
		}
		
		// Slot 9 holds the make-up cards shown in the card label. At zero or below, a prompt
		// offers the shop instead of sending a request.
		if(GameState.inventoryCounts[9] <= 0){
			final ConfirmDialog confirmDialog = new ConfirmDialog(context, "补签卡不足，是否前往商店购买", false);
			View.OnClickListener cancelListener = new SignCancelListener(this, confirmDialog);
			View.OnClickListener shopListener = new SignShopListener(this, confirmDialog);
			confirmDialog.setButtonListeners(cancelListener, shopListener);
			confirmDialog.show();
			return;
		}
		
		if(day == -1){
			AppUtils.showToast(context, "当前状态无法使用补签卡");
			return;
		}
		
		// reSignCount counts make-ups already done and is raised by ReSignCallback. Once it
		// reaches totalReSignNum, for example 2 of 2, no request is sent.
		int maxReSign = signData.totalReSignNum;
		if(signData.reSignCount >= maxReSign){
			AppUtils.showToast(context, "今日已补签" + maxReSign + "次");
			return;
		}
		loadingDialog.show();
		
		ServerRequester actReqs = new ServerRequester(context);
		actReqs.setListener(new ReSignCallback(this,day));
		JSONObject json;
		try {
			JSONObject actData = new JSONObject();
			// The server takes 1-based days, while day is an array index.
			actData.put("day", day + 1);
			actData.put("itemId", "prop_20");
			
			json = new JSONObject();
			json.put("actName", "signReward");
			json.put("actFunc", "reSign");
			json.put("actData", actData);
			actReqs.addCommand("act", "run", json);
		} catch (JSONException e) {
			Logger.logException(e);
			loadingDialog.dismiss();
		}
		
		actReqs.requestCommandList();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.IB_sign:
			performSign();
			break;
		case R.id.IB_back:
			dismiss();
			break;
		case R.id.IB_resign:
			performReSign();
			break;
		}
	}
	
	/**
	 * context must be a MenuActivity or the cast throws. Its user info is updated before the
	 * window closes.
	 */
	@Override
	public void dismiss() {
		((MenuActivity)context).updateUserInfo();
		super.dismiss();
	}
}
