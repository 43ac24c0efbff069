/*
 * Base listener for Tencent UI calls that only logs each outcome. onComplete runs the overridable
 * onSuccess first, so a subclass such as LoginCallback acts before the completion line is logged.
 */
package com.obrabex.apps.rabbit.command;

import org.json.JSONObject;

class TencentCallback implements com.tencent.tauth.IUiListener{
	@Override
	public void onComplete(JSONObject response) {
		onSuccess(response);
		Logger.logInfo("**********OK");
	}
	
	protected void onSuccess(JSONObject response){
		Logger.logInfo("Tencent接口调用成功！");
	}
	
	@Override
	public void onCancel() {
		Logger.logInfo("Tencent接口调用取消！");
	}

	@Override
	public void onError(com.tencent.tauth.UiError error) {
		Logger.logInfo("Tencent接口调用出错！\n"+error.errorMessage+"\n"+error.errorDetail);
	}
}
