/*
 * Receives WeChat share results. onCreate passes the launching intent to WeChatShare.api, which
 * calls back onReq or onResp, and onStart then finishes the activity straight away. A successful
 * response with one of three known transaction ids sends a reward request to the server, and
 * RewardCallback handles the reply.
 */
package com.obrabex.apps.rabbit.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.command.WeChatShare;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    
	/**
	 * 分享完成奖励
	 * @param type 0 为排行榜分享奖励，1为举报答案分享奖励，2为活动分享奖励
	 */
	private void sendReward(Context context, int type){
		ServerRequester sr = new ServerRequester(context);
		sr.setListener(new RewardCallback(this, context));
		JSONObject object = new JSONObject();
		// If building the payload fails, the error is logged and the request is still sent without
		// the reward command.
		try {
			object.put("type", type);
			sr.addCommand("reward", "commonReward", object);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		sr.requestCommandList();	
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.api.handleIntent(getIntent(), this);
        
    }

	@Override
	public void onReq(BaseReq req) {
		Logger.logError("微信回调：onReq：" + req.transaction);
	}
	
	@Override
	public void onResp(BaseResp resp) {
		Logger.logError("微信回调：onResp：" + resp.transaction + 
				"\n错误信息：" + resp.errStr);
		// Failed or cancelled shares are only logged.
		if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			// WeChat returns the transaction string set on the share request, so any other id gets
			// the toast but no reward.
			if(resp.transaction.equals("id_RankActivity")){//排行榜分享奖励
				sendReward(this, 0);
			}else if(resp.transaction.equals("id_ReportActivity")){//举报答案分享奖励
				sendReward(this, 1);
			}else if(resp.transaction.equals("id_ActiveAction")){//活动分享奖励
				sendReward(this, 2);
			}
		}
	}
	
    @Override
    protected void onStart(){
    	super.onStart();
    	finish();
    }
}
