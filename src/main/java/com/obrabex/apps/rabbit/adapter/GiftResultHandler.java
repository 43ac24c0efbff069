/*
 * Turns GiftRequestCallback result codes into UI on the handler's thread. Each of the three
 * handled codes closes the adapter's loading dialog if it is showing. Code -1 also shows a failure
 * toast, and code 0 toasts the coin count in arg1 when it is positive.
 */
package com.obrabex.apps.rabbit.adapter;

import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;

class GiftResultHandler extends Handler {

	final GiftRequestCallback owner;
	
	GiftResultHandler(GiftRequestCallback owner) {
		super();
		this.owner = owner;
	}
	
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
			case -1:
				if(null!=owner.adapter.loadingDialog && owner.adapter.loadingDialog.isShowing()){
					owner.adapter.loadingDialog.dismiss();
				}
				
				AppUtils.showToast(owner.adapter.context, "礼物请求失败");
				break;
			case 2:
				if(null!=owner.adapter.loadingDialog && owner.adapter.loadingDialog.isShowing()){
					owner.adapter.loadingDialog.dismiss();
				}
				
				break;
			case 0:
				if(null!=owner.adapter.loadingDialog && owner.adapter.loadingDialog.isShowing()){
					owner.adapter.loadingDialog.dismiss();
				}
				
				// Requests arrive through sendEmptyMessage, so their arg1 is 0 and only a log line
				// is written.
				if(msg.arg1>0)
					AppUtils.showToast(owner.adapter.context, "获得"+msg.arg1+"个冷钻");
				else
					Logger.logError("礼物请求成功");
				break;
		}
	}
}
