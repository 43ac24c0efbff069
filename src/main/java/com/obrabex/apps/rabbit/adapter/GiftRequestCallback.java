/*
 * Receives the outcome of a ShareManager gift flow for one FreeGift and turns it into message
 * codes for a GiftResultHandler. failCode -1 covers an error or bad JSON, and askCode 2 covers a
 * cancel or an empty friend list. When the share completes with ret 0 and some openids, the ids
 * are joined with commas and a GiftSendThread is started. That thread reads action, gift, handler
 * and parseCoin from this object and posts okCode 0.
 */
package com.obrabex.apps.rabbit.adapter;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.tauth.UiError;
import com.obrabex.apps.rabbit.actions.ShareCallback;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.FreeGift;

class GiftRequestCallback extends ShareCallback {

	final FreeGiftAdapter adapter;
	
	public GiftRequestCallback(FreeGiftAdapter adapter,int action,FreeGift gift){
		super();
		this.adapter = adapter;
		
		// These values must match the case labels in GiftResultHandler.
		this.failCode=-1;
		this.okCode=0;
		this.askCode=2;
		this.handler=new GiftResultHandler(this);
		this.action = action;
		this.gift=gift;
	}
	
	int action;
	FreeGift gift;
	final int failCode;
	final int okCode;
	final int askCode;
	final Handler handler;
	
	private void sendRequest(String ids){
		new GiftSendThread(this,ids).start();
	}
	
	/**
	 * Reads data.coin from the send reply; returns 0 when the reply is not JSON or has no coin
	 * field.
	 */
	final int parseCoin(String result){
		int ret=0;
		try {
			JSONObject json=new JSONObject(result);
			JSONObject data=json.getJSONObject("data");
			ret=data.getInt("coin");
		} catch (JSONException e) {
			Logger.logException(e);
		}
		
		return ret;
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
	}
	
	@Override
	public void onCancel() {
		super.onCancel();
		
		this.handler.sendEmptyMessage(askCode);
	}
	
	@Override
	public void onComplete(JSONObject response) {
		try {
			if(response.getInt("ret")==0){
				JSONArray array=response.getJSONArray("openids");
				Logger.logError("array = "+array.toString());
				// The array only sets the loop length. For openids ["a","b"] the loop builds
				// "a,b," and the trailing comma is cut below, giving "a,b".
				String ids[]=new String[array.length()];
				String idsString="";
				for(int i=0;i<ids.length;i++){
					idsString+=array.getString(i)+",";
				}
				Logger.logError("ids = "+idsString);
				// An empty selection is handled like a cancel: the dialog closes and no toast is
				// shown.
				if(ids.length==0){
					this.handler.sendEmptyMessage(askCode);
				}else{
					idsString=idsString.substring(0, idsString.length()-1);
					Logger.logError("ids = "+idsString);
					this.sendRequest(idsString);
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
			this.handler.sendEmptyMessage(failCode);
		}
		super.onComplete(response);
	}
	
	@Override
	public void onError(UiError error) {
		super.onError(error);
		this.handler.sendEmptyMessage(failCode);
	}
	
}
