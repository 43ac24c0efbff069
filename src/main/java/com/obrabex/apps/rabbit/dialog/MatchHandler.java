package com.obrabex.apps.rabbit.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs on the Looper of the thread that built MatchDialog.
 */
class MatchHandler extends Handler {

	final MatchDialog dialog;
	
	MatchHandler(MatchDialog _dialog) {
		super();
		this.dialog = _dialog;
	}
	
    @Override  
    public void handleMessage(Message msg) {  
    	// The raw code is passed on; ProgressBar clamps -2 to 0.
    	dialog.progressBar.setProgress(msg.what);
    	// finishProgress (-2) marks the end of the countdown; the player may leave now
    	if (msg.what == dialog.finishProgress) {
			dialog.backButton.setVisibility(View.VISIBLE);
			dialog.exitAllowed = true;    			
    	}
    	
    }  	

}
