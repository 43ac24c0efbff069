package com.obrabex.apps.rabbit;

import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.command.Dialogs;

class LoadingHandler extends Handler {
	
	final LoadingActivity loadingActivity;
	
	LoadingHandler(LoadingActivity activity) {
		this.loadingActivity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
		// -1 shows the network failure dialog. -2, -3 and -4 start the next request. -5 carries
		// the update's detail text in msg.obj.
		switch(msg.what){
		
		case -5:
			loadingActivity.showUpdateDialog((String)msg.obj);
    		break;

		case -3:
			loadingActivity.checkUpdate();
			break;
		
		case -4:
			loadingActivity.requestConfigVersion();
			break;
			
		case -2:
			loadingActivity.requestLoadingData();
			break;
			
		case -1:
			Dialogs.connectFailDialog(loadingActivity, 0, "亲，您的网络不给力哦，重试一下吧！");
			break;
			
		default:
			break;
		}
    }
}
