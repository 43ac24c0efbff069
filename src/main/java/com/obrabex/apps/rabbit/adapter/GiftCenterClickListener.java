/*
 * Handles the action button of one gift-center row. A click removes the record from the adapter's
 * list at once and starts a GiftCenterReplyThread with this listener and the record. The listener
 * also carries request and parse helpers. The two request helpers post the stored auth values and
 * a func name to the gift server and return the raw reply. The two parse helpers turn a JSON reply
 * into 0 for success, -1 for a null or empty reply, or 1 otherwise.
 */
package com.obrabex.apps.rabbit.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.GiftRecord;

class GiftCenterClickListener implements View.OnClickListener{

	final GiftCenterAdapter owner;
	
	public GiftCenterClickListener(GiftCenterAdapter owner,int pos){
		this.owner = owner;
		
		this.position=pos;
	}
	
	private int position;
	
	/**
	 * Reads data.result either as an array, taking element 0, or as an object, taking the value of
	 * its first key. The reply counts as success only when that value is the string "0", so
	 * {"data":{"result":["0"]}} gives 0 and a reply with no result gives 1.
	 */
	int parseResult(String result){
		int ret=0;
		String content="";
		Logger.logError(result);
		if(null==result || result.equals("")){
			ret=-1;
			return ret;
		}
			
		try {
			JSONObject json=new JSONObject(result);
			
			JSONObject data=json.getJSONObject("data");
			try{
				JSONArray array=data.getJSONArray("result");
				content=array.getString(0);
			}catch(Exception e){
				//result 也可能是以任意键存放结果的对象
				try{
					JSONObject object=data.getJSONObject("result");
					content=object.getString(object.names().getString(0));
				}catch(Exception e2){
					content=null;
				}
			}
			
		} catch (JSONException e) {
			// A reply that is not JSON or has no data leaves content empty, and the check below
			// turns that into 1.
			Logger.logException(e);
		}
		
		if(null==content || !content.equals("0")){
			ret=1;
		}
		
		return ret;
	}
	
	/**
	 * Builds a one-entry JSON object with the friend id as key and the gift id as value, and sends
	 * it as the friend parameter of a rewardGift call.
	 */
	String requestRewardGift(GiftRecord record){
		String reData;
				
		JSONObject jsonOut=new JSONObject();
		try {
			jsonOut.put(record.friendId,record.giftId);
		} catch (JSONException e2) {
			Logger.logException(e2);
		}
				
		// The capacity of 2 is only an initial size; the list grows to hold all five parameters.
		List<NameValuePair> params=new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("p_auth",GamePrefs.pAuth));
		params.add(new BasicNameValuePair("g_auth",GamePrefs.gAuth));
		params.add(new BasicNameValuePair("packageCount",GamePrefs.packageCount));
		
		params.add(new BasicNameValuePair("func","rewardGift"));
		params.add(new BasicNameValuePair("friend",jsonOut.toString()));
				
		reData=AppUtils.httpPost("https://gifts.example/common/free_gift.ngi", params);
				
		return reData;
	}
	
	/**
	 * Wraps the record's message id in a one-element JSON array and sends it with the caller's
	 * type as a readMessage call.
	 */
	final String requestReadMessage(GiftRecord record,String type){
		String reData;
		
		JSONArray jsonOut=new JSONArray();
		jsonOut.put(record.messageId);
		List<NameValuePair> params=new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("p_auth",GamePrefs.pAuth));
		params.add(new BasicNameValuePair("g_auth",GamePrefs.gAuth));
		params.add(new BasicNameValuePair("packageCount",GamePrefs.packageCount));
		
		params.add(new BasicNameValuePair("func","readMessage"));
		params.add(new BasicNameValuePair("type",type));
		params.add(new BasicNameValuePair("id",jsonOut.toString()));
				
		reData=AppUtils.httpPost("https://gifts.example/common/message.ngi", params);
		
		return reData;
	}
	
	/**
	 * Expects data.result to be an array whose first element is an object with a success field.
	 * Returns 0 only when success is "0"; any other value, or any missing field or parse error,
	 * gives 1.
	 */
	final int parseSuccess(String result){
		int ret=0;
		
		Logger.logError(result);
		if(null==result || result.equals("")){
			ret=-1;
			return ret;
		}
			
		try {
			JSONObject json=new JSONObject(result);
			JSONObject data=json.getJSONObject("data");
			JSONArray array=data.getJSONArray("result");
			data=array.getJSONObject(0);
			
			
			if(!data.getString("success").equals("0")){
				ret=1;
			}
			
		} catch (JSONException e) {
			Logger.logException(e);
			ret=1;
		}
		
		return ret;
	}
	
	@Override
	public void onClick(View v) {
		// The record is read before it is removed, and notifyDataSetChanged runs right away so the
		// row disappears before any network reply arrives.
		GiftRecord record=(GiftRecord) owner.gifts.get(position);
		owner.gifts.remove(position);
		owner.notifyDataSetChanged();
		
		new GiftCenterReplyThread(this,record).start();
	}

}
