/*
 * Reloads all questions from the server off the UI thread and reports the outcome to the view's
 * handler: -3 after a successful sync, -1 after a failed sync or a JSONException.
 */
package com.obrabex.apps.rabbit.view;

import org.json.JSONException;

import com.obrabex.apps.rabbit.command.CommandDispatcher;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;

class DataLoadThread extends Thread {
	final WalkingView view;
	
	DataLoadThread(WalkingView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		try {
			// Cleared first, so a failed sync leaves the list empty.
			GameResources.questions.clear();
			CommandDispatcher.queueCommand("question", "all");
			if (CommandDispatcher.syncWithServer()) {
				view.handler.sendEmptyMessage(-3);
				return;
			}
			
			view.handler.sendEmptyMessage(-1);
			return;
		}
		catch (JSONException e) {
			Logger.logException(e);
		}
		view.handler.sendEmptyMessage(-1);
	}
}
