/*
 * Handles the server reply to a CD key sent from CdKeyDialog. On ret 0 it parses the "datastr"
 * list of items, grants them as one bundle through GameState.openGift and toasts their names; on
 * any other ret it shows the server's "data" text. It reads context and cdKeyInput back from the
 * dialog.
 */
package com.obrabex.apps.rabbit.dialog;

import com.obrabex.apps.rabbit.actions.StringCallback;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;

import org.json.JSONException;
import org.json.JSONObject;

class CdKeyCallback implements StringCallback{
	
	final CdKeyDialog dialog;
	
	CdKeyCallback(CdKeyDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onSuccess(String response) {
    	try {
			JSONObject jo = new JSONObject(response);
			int ret = jo.getInt("ret");
			if (ret != 0) {
				String data = jo.getString("data");
				AppUtils.showToast(dialog.context,data);
			}
			else{
				
				try {
					String dataStr = jo.getString("datastr");
					Logger.logError("dataStr= "+dataStr);
					String notice = "获得"; 
					ItemBundle goodsBundle = new ItemBundle();
					// The expected format is name*count pairs joined by '|'; for example,
					// "a*2|b*5" builds a bundle of 2 a and 5 b, with a notice listing both names
					// and counts. "[*]" matches a literal star.
					String[] items = dataStr.split("\\|");
					for (int i = 0; i< items.length; i++) {
						Logger.logError("items[i]= "+items[i]);
						String[] item = items[i].split("[*]");
						String goodsName = item[0];
						Logger.logError("item[0]= "+item[0]);
						Logger.logError("item[1]= "+item[1]);
						// A piece without '*' fails at item[1] and a non-numeric count fails here;
						// both jump to the catch below, so openGift is not called and only a
						// generic success toast appears.
						int goodsCount = Integer.parseInt(item[1]);
						goodsBundle.addByName(goodsName, goodsCount);
						notice += ItemConfig.findItemName(goodsName) + "x" + goodsCount + ",";
					}
					// Drops the trailing comma left by the loop.
					notice = notice.substring(0, notice.length() - 1);
					GameState.openGift(goodsBundle);
					AppUtils.showToast(dialog.context,notice + "!");
					
				} catch (Exception e) {
					Logger.logException(e);
					AppUtils.showToast(dialog.context, "CDKey领取成功!");
				}
				
				// The input is cleared after every ret-0 reply, including one whose item list
				// could not be parsed.
				dialog.cdKeyInput.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showToast(dialog.context, "CDKey领取失败!");
		}
	}

	/**
	 * A failed request is only logged, and the player sees no message.
	 */
	@Override
	public void onFailure(String response) {
		
		Logger.logError(response);
	}

}
