/*
 * Posts the given params to a fixed endpoint on its own thread and reports back through the
 * handler: an empty message -2 when httpPost returns null, otherwise message -1 carrying the
 * response string as obj.
 */
package com.obrabex.apps.rabbit.command;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ConsumeThread extends Thread {
	private final List params;
	private final Handler handler;
	
	ConsumeThread(List params,Handler handler){
		this.params = params;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		String http = "https://redeem.example/verify/consume.ngi";

		String res = AppUtils.httpPost(http, params);
		
		if(res == null)
		{				
			
			handler.sendEmptyMessage(-2);
		}
		else
		{
			Message msg = new Message();
			msg.what = -1;
			msg.obj = res;
			handler.sendMessage(msg);
		}
	}
}
