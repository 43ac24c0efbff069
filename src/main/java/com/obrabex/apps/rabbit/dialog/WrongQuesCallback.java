/*
 * Completes the wrong-question request: onStatus closes both the wait and report dialogs whatever
 * the code, and onResults fills the list from the first result.
 */
package com.obrabex.apps.rabbit.dialog;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;
import com.obrabex.apps.rabbit.data.GameState;

import org.json.JSONArray;
import org.json.JSONException;

class WrongQuesCallback implements RequestListener {

	final FinalReportDialog dialog;

	WrongQuesCallback(FinalReportDialog _dialog) {
		this.dialog = _dialog;
	}

	@Override
	public void onStatus(int code) {
		dialog.loadingDialog.dismiss();
		dialog.dismiss();
	}

	@Override
	public void onResults(JSONArray results) {
		this.dialog.loadingDialog.dismiss();
		try {
			dialog.fillWrongList(results.getJSONObject(0));
			// One unit of slot 12 is spent only when slot 13 is empty; a parse error throws before
			// this point, so nothing is spent and the list stays unloaded.
			if (GameState.inventoryCounts[13] > 0) {
			} else {
				GameState.inventoryCounts[12]--;
			}
			dialog.wrongLoaded = true;		
			dialog.toggleWrongList();
		} catch (JSONException ex) {
			Logger.logException(ex);
		}
	}

}
