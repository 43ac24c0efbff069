/*
 * Turns server request callbacks into GiftHandler messages: any status call becomes failure (-1)
 * and any result becomes success (1). Neither the status value nor the results are inspected.
 */
package com.obrabex.apps.rabbit.dialog;

import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;

class GiftCallback implements RequestListener{
	
	final GiftDialog dialog;
	GiftCallback(GiftDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onStatus(int status) {
		dialog.handler.sendEmptyMessage(-1);
		
	}

	@Override
	public void onResults(JSONArray results) {
		dialog.handler.sendEmptyMessage(1);
		
	}

}
