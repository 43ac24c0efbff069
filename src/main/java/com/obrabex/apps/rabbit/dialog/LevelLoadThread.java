/*
 * Switches level off the UI thread: it queues selectLevel and then get for the 0-based school code
 * and level, syncs with the server, and reports back through the dialog's handler.
 */
package com.obrabex.apps.rabbit.dialog;

import android.os.Message;

import com.obrabex.apps.rabbit.command.CommandDispatcher;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LevelLoadThread extends Thread {

	final FinalReportDialog dialog;
	
	private final int schoolIndex;
	private final int levelIndex;

	LevelLoadThread(FinalReportDialog _dialog, int school, int level) {
		super();
		this.dialog = _dialog;
		this.schoolIndex = school;
		this.levelIndex = level;
	}
	
	@Override
	public void run() {
		JSONObject param = new JSONObject();
		try {
			param.put("school", GameResources.getDefinitionCode(schoolIndex));
			param.put("level", levelIndex);
			CommandDispatcher.queueCommand("progress", "selectLevel", param);
			CommandDispatcher.queueCommand("progress", "get");
			// On success it sends what 1 with both indices so FinalReportHandler can open the
			// level; a false sync or a JSON error sends 0 instead.
			if(CommandDispatcher.syncWithServer()){
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = schoolIndex;
				msg.arg2 = levelIndex;
				dialog.handler.sendMessage(msg);
			} else {
				dialog.handler.sendEmptyMessage(0);
			}	
		} catch (JSONException ex) {
			Logger.logException(ex);
			dialog.handler.sendEmptyMessage(0);
		}
	}
	
}
