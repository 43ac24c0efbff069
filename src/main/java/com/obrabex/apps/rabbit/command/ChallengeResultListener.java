/*
 * Handles the result of a share or challenge request. A ret of 0 in the response starts a
 * CoinBragThread with this listener and the progress handler, while cancel and error do nothing.
 */
package com.obrabex.apps.rabbit.command;

import android.os.Handler;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class ChallengeResultListener implements IUiListener {
	final RecordClickListener owner;
	private final Handler progressHandler;

	ChallengeResultListener(RecordClickListener owner,Handler progressHandler){
		this.owner = owner;
		this.progressHandler = progressHandler;
	}
	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(JSONObject response) {
		// Starting at -1 means a missing or non-integer ret is only logged and never counts as
		// success.
		int code = -1;
		try {
			code = response.getInt("ret");
		} catch (JSONException e) {
			Logger.logException(e);
		}
		if(code==0){
			Thread thread = new CoinBragThread(this,progressHandler);
			thread.start();
		}
	}
	@Override
	public void onError(UiError error) {
	}

}
