package com.obrabex.apps.rabbit.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.obrabex.apps.appwall.AppWallHelper;
import com.obrabex.apps.rabbit.ChooseRoomActivity;
import com.obrabex.apps.rabbit.MenuActivity;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.command.WeChatShare;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.ActCenterItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the action chosen by buttonAction right away, inside the constructor. The list above maps the
 * codes, and code 10 opens the app wall.
 */
public class RewardAction {
	/*
	0 打开网页
	1 打开微信
	2 分享空间、朋友圈
	3 通过邀请TA领取活动奖励
	4 弹出游戏说明对话框
	5 弹出选择房间界面
	6 弹出退出游戏对话框
	7 喊TA快来玩
	8 弹出兑换奖励对话框
	9 弹出查看结果页
	*/
	
	private ActCenterItem action;
	Context context;
	public RewardAction(Context context, ActCenterItem action) {
		this.context = context;
		this.action = action;
		// Codes outside 0-10 do nothing. Cases 4, 6, 8 and 9 require context to be a MenuActivity.
		// Case 7 requires an Activity.
		switch(action.buttonAction) {
		case 0: {
			// action.link is used as the address to open.
			Uri uri = Uri.parse(action.link); 
            Intent it = new Intent(Intent.ACTION_VIEW, uri); 
            context.startActivity(it);
		}
			break;
		case 1:
			com.tencent.stat.h.a(context, "weixin_click");
			if(WeChatShare.isWeChatInstalled(context)){
				WeChatShare.openQrCode(context, "http://weixin.qq.com/r/vXXh7k-EL3FQh16NnyCZ0000");
			} else {
				AppUtils.showToast(context, "请先安装微信");
			}
			break;
		case 2:
			com.tencent.stat.h.a(context, "action2_share_click");
			// On ret 0 the callback posts -1 to handler, which then claims the reward from the
			// server.
			ShareManager.shareStoryWithDesc(context, null, new ShareCallbackDoneAction(this));
			break;
		case 3:
			com.tencent.stat.h.a(context, "action3_invite_click");
			ShareManager.requestGift(context, new InviteCallbackAction(this));
			break;
		case 4:
			((MenuActivity)context).showHelpDialog();
			break;
		case 5:
			Intent intent = new Intent();
            intent.setClass(context, ChooseRoomActivity.class);
            context.startActivity(intent);
            break;
		case 6:
			((MenuActivity)context).showTenWinDialog();
			break;
		case 7:
			com.tencent.stat.h.a(context, "action7_pengyou_click");
			String riddle = GameResources.randomRiddle();
			WeChatShare.shareWebpageAlt((Activity)context, "http://game.example", "id_ActiveAction", true, riddle);
			break;
		case 8:
			((MenuActivity)context).showRewardDialog();
			break;
		case 9:
			((MenuActivity)context).showSignDialog();
			break;
		case 10:
			
			// The wall reports finished tasks through WallRewardListener, which forwards them to
			// onApkReward.
			AppWallHelper.init(context, "2", AppUtils.getDeviceId(context), new WallRewardListener(this, context), false);
			AppWallHelper.openTaskList(context);
			break;
		}
	}
	
	/**
	 * Created on the constructing thread's looper. It acts only on -1, which triggers claimReward.
	 */
	Handler handler = new RewardHandler(this);
	
	private final int pendingId = -1;
	
	/**
	 * Sends one mobileActCenterGetReward command carrying the item id and src. If a put fails, the
	 * request is still sent with whatever fields were added. ClaimRewardListener receives the
	 * results.
	 */
	final void claimReward() {
		ServerRequester request = new ServerRequester(this.context);
		JSONObject dataObj = new JSONObject();
		try {
			dataObj.put("id", action.id);
			dataObj.put("src", GamePrefs.src);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		request.addCommand("act", "mobileActCenterGetReward", dataObj);
		request.setListener(new ClaimRewardListener(this));
		request.requestCommandList();
	}
	
	/**
	 * Reads data.prize from the wall's JSON and forwards the string as-is, with apkId and
	 * missionId. If parsing fails, nothing is sent.
	 */
	final void onApkReward(Context context, String apkId, String missionId, String jsonResult) {
		String jsonReward = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonResult);
			JSONObject dataObj = jsonObj.getJSONObject("data");
			jsonReward = dataObj.getString("prize");
		} catch (JSONException e) {
			Logger.logException(e);
		}
		if(jsonReward != null) {
			ServerRequester request = new ServerRequester(context);
			request.setListener(new RewardResultListener(this, context));
			try {
				JSONObject dataObj = new JSONObject();
				dataObj.put("apkId", apkId);
				dataObj.put("missionId", missionId);
				dataObj.put("reward", jsonReward);
				request.addCommand("mobile", "getApkReward", dataObj);
				request.requestCommandList();
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
	}
	
	/**
	 * ret 0 grants action.reward and lists each positive count. For example, counts {0,2,0,1}
	 * give "2个" plus the name of item 1, then "1个" plus the name of item 3. Any other ret shows
	 * the daily-limit toast.
	 */
	final void handleRewardResult(JSONObject result) throws JSONException{
		if(result.getJSONObject("data").getInt("ret") == 0){
			GameState.openGift(action.reward);
			String gotten = "";
			for(int i = 0; i < action.reward.counts.length; i++){
				if(action.reward.counts[i] > 0) {
					gotten += action.reward.counts[i] + "个" 
							+ ItemConfig.getItemName(i);
				}
			}
			// When every count is zero, a plain success toast is still shown.
			if(gotten.equals("")){
				AppUtils.showToast(context, "领取成功");
			} else {
				AppUtils.showToast(context, "您获得了" + gotten);
			}
			((MenuActivity)context).updateUserInfo();
		} else {
			AppUtils.showToast(context, "今天不能再领了哦~");
		}
	}
}
