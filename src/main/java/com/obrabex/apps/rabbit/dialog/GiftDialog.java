/*
 * Daily gift dialog that lists the everyday gifts from ConfigStore through GiftAdapter. When
 * GamePrefs.loadingRewardReady is set, the button becomes a claim button, and a click shows a wait
 * dialog and sends a reward command to the server. GiftCallback posts 1 or -1 to GiftHandler,
 * which closes both dialogs and, on success, grants the gift. Every dismissal refreshes the user
 * info on the hosting MenuActivity.
 */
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
import com.obrabex.apps.rabbit.adapter.GiftAdapter;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.data2.ConfigStore;
import com.obrabex.apps.rabbit.data2.GamePrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDialog extends Dialog{
	
	Context context;
	
	/**
	 * Shown while the request runs and dismissed by GiftHandler on both outcomes.
	 */
	Dialog waitDialog = null;
	
	/**
	 * These codes match GiftHandler's cases 1 and -1; only failCode is sent from this class.
	 */
	private final int successCode = 1;
	private final int failCode = -1;
	
	/**
	 * Created during construction, so the handler binds to the looper of the constructing thread.
	 */
	final Handler handler = new GiftHandler(this);
	
	List rewardList;
	
	/**
	 * A 1-based copy of GameResources.rewardIndex taken at construction; GiftHandler grants
	 * rewardList.get(rewardIndex - 1).
	 */
	int rewardIndex;
	
	ImageButton rewardButton;

	public GiftDialog(Context context) {     
		super(context, R.style.nobackdialog1);
		
		waitDialog = new WaitDialog(context);
		
		this.context = context;
		
		this.rewardIndex = GameResources.rewardIndex;
		
		this.rewardList = ConfigStore.loadEverydayGifts(context);
		
		this.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		
		LayoutInflater flater = LayoutInflater.from(context);
		View view = flater.inflate(R.layout.dialog_getgift, null);
		ListView listView = (ListView)view.findViewById(R.id.listView1);
		listView.setAdapter(new GiftAdapter(context,this.rewardList,rewardIndex));
		
		rewardButton = (ImageButton)view.findViewById(R.id.imageButton1);
		if(GamePrefs.loadingRewardReady){
			rewardButton.setImageResource(R.drawable.btn_gift_get);
			rewardButton.setOnClickListener(new GiftClickListener(this));
		}
		else{
			// With no reward ready, the button gets no listener.
			rewardButton.setImageResource(R.drawable.btn_reward_2);
		}
		
		this.setContentView(view);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
	}
	
	final void requestReward(){
		
		waitDialog.show();
		
		ServerRequester requester = new ServerRequester(context);
		RequestListener listener = new GiftCallback(this);
		requester.setListener(listener);
		try {
			// Builds {"actName":"mobileLoadingReward","actFunc":"reward","actData":{"id":index}}
			// and queues it as the act/run command before sending; the id is read from
			// GameResources at click time.
			JSONObject jo = new JSONObject();
			jo.put("actName", "mobileLoadingReward");
			jo.put("actFunc", "reward");
			JSONObject joData = new JSONObject();
			joData.put("id", GameResources.rewardIndex);
			jo.put("actData", joData);
			requester.addCommand("act", "run", jo);
			requester.requestCommandList();
		} catch (JSONException e) {
			Logger.logException(e);
			// A failure while building the JSON takes the same path as a server failure.
			handler.sendEmptyMessage(failCode);
		}
	}


	@Override
	public void dismiss() {
		((MenuActivity)context).updateUserInfo();
		super.dismiss();
	}
}
