/*
 * Implements IUiListener for ResultsActivity with empty bodies, so completion, cancel and error
 * callbacks all arrive and are dropped.
 */
package com.obrabex.apps.rabbit;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class ResultsUiListener implements IUiListener{
	
	final ResultsActivity activity;
	
	ResultsUiListener(ResultsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(JSONObject response) {
	}

	@Override
	public void onError(UiError e) {
	}

}
