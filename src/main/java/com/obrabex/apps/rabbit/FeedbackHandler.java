/*
 * Runs the feedback screen's reactions on its looper thread: 0 calls onSubmitSuccess, 1 calls
 * dismissWaitDialog, and any other code is ignored.
 */
package com.obrabex.apps.rabbit;

import android.os.Handler;
import android.os.Message;

class FeedbackHandler extends Handler {
	final FeedbackActivity feedbackActivity;
	
	FeedbackHandler(FeedbackActivity activity) {
		this.feedbackActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			feedbackActivity.onSubmitSuccess();
			break;
		case 1:
			feedbackActivity.dismissWaitDialog();
			break;
		}
	}
	
}
