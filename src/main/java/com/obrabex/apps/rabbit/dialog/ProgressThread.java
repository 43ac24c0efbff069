/*
 * Counts the match bar down from 100 to 1, sending one message every 150 ms (about 15 s) and
 * stopping early if the dialog hides; finishProgress is sent in either case.
 */
package com.obrabex.apps.rabbit.dialog;

import com.obrabex.apps.rabbit.command.Logger;

final class ProgressThread extends Thread {

	final MatchDialog dialog;
	
	ProgressThread(MatchDialog _dialog) {
		super();
		this.dialog = _dialog;
	}
	
	public void run() {
		int i = 100;
		while (dialog.isShowing() && i > 0) {
			dialog.handler.sendEmptyMessage(i);
			i--;
			try {  
                Thread.sleep(150);  
            } catch (InterruptedException ex) {  
                Logger.logException(ex);
            }  				
		}
		dialog.handler.sendEmptyMessage(dialog.finishProgress);
	}
	
}
