/*
 * Shows each message it receives as a toast in the adapter's context; msg.obj must hold the toast
 * text as a String.
 */
package com.obrabex.apps.rabbit.adapter;

import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.command.AppUtils;

class GiftCenterHandler extends Handler {

	final GiftCenterAdapter owner;
	
	GiftCenterHandler(GiftCenterAdapter owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg){
		AppUtils.showToast(owner.context, (String)msg.obj);
	}
}
