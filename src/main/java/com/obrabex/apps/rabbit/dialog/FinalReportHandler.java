/*
 * Receives LevelLoadThread's result on the dialog's thread. Message 1 carries the 0-based school
 * and level in arg1 and arg2, which become 1-based extras for WalkingActivity. Message 0 shows a
 * failure toast. Both close the wait dialog and the report, and other codes are ignored.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.WalkingActivity;
import com.obrabex.apps.rabbit.command.AppUtils;

class FinalReportHandler extends Handler {

	final FinalReportDialog dialog;

	FinalReportHandler(FinalReportDialog _dialog) {
		super();
		this.dialog = _dialog;
	}
	
    @Override  
    public void handleMessage(Message msg) { 
		if (msg.what == 1) {
			dialog.loadingDialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(dialog.context, WalkingActivity.class);
			intent.putExtra("item1", msg.arg1+1);
			intent.putExtra("item2", msg.arg2+1);
			dialog.context.startActivity(intent);
			dialog.dismiss();
			if (dialog.advancedSchool)
				((Activity)dialog.context).finish();			
		} else if (msg.what == 0) {
			dialog.loadingDialog.dismiss();
			AppUtils.showToast(dialog.context, "网络连接失败!");
			dialog.dismiss();
		}
    }  	
}
