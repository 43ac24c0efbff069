/*
 * Makes the server call for a gift send or request off the UI thread. It posts the FreeGift's item
 * id, the comma-joined openids and the stored auth values, using func sendGift for action 1 or
 * askGift for action 2. On a non-null reply it posts okCode to the callback's handler. For a send,
 * the message also carries the coins parsed from the reply in arg1, and those coins are added to
 * inventory slot 8.
 */
package com.obrabex.apps.rabbit.adapter;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.data.GameState;

class GiftSendThread extends Thread {

	final GiftRequestCallback owner;
	
	GiftSendThread(GiftRequestCallback owner,String ids) {
		super();
		this.owner = owner;
		this.ids = ids;
	}

	private final String ids;
	
	@Override
	public void run() {
		List<NameValuePair> params=new ArrayList<NameValuePair>(2);
		
		if(owner.action==1){
			params.add(new BasicNameValuePair("isOpenId","1"));
			params.add(new BasicNameValuePair("func","sendGift"));
			params.add(new BasicNameValuePair("friend",ids));
		}else if(owner.action==2){
			params.add(new BasicNameValuePair("isOpenId","1"));
			params.add(new BasicNameValuePair("func","askGift"));
			params.add(new BasicNameValuePair("friend",ids));
		}
				
		params.add(new BasicNameValuePair("itemSku",owner.gift.itemId));
		params.add(new BasicNameValuePair("p_auth",GamePrefs.pAuth));
		params.add(new BasicNameValuePair("g_auth",GamePrefs.gAuth));
		params.add(new BasicNameValuePair("packageCount",GamePrefs.packageCount));
			
		String reData=AppUtils.httpPost("https://gifts.example/common/free_gift.ngi", params);
			
		// A null reply ends the thread without posting anything to the handler.
		if(null==reData){
			return;
		}
		
		if(owner.action==2){
			owner.handler.sendEmptyMessage(owner.okCode);
		}else if(owner.action==1){
			Message message=new Message();
			message.what=owner.okCode;
			

			message.arg1=owner.parseCoin(reData);
			owner.handler.sendMessage(message);
			// The count is added on this worker thread, after the message has been queued.
			GameState.inventoryCounts[8]+=message.arg1;
		}
	}
	
}
