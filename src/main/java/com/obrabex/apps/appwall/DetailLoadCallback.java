/*
 * Handles the response to the detail screen's requestDetail. Both outcomes dismiss the loading
 * dialog first. An error or an unparsable body shows a toast and closes the screen. A good body is
 * parsed into the shared static detail, drawn with its screenshots, and then clears the reload
 * flag.
 */
package com.obrabex.apps.appwall;

import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.ScoreCallback;
import com.obrabex.apps.appwall.util.Utils;
import com.obrabex.apps.appwall.ui.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class DetailLoadCallback implements ScoreCallback {
	final VCWDetailActivity activity;
	private final LoadingDialog dialog;

	DetailLoadCallback(VCWDetailActivity appActivity, LoadingDialog loading) {
		activity = appActivity;
		dialog = loading;
	}

	@Override
	public void onError(int errorCode) {
		dialog.dismiss();
		Logger.logError("errorCode = " + errorCode);
		Utils.showToast(activity, "下载列表失败！");
		activity.finish();
	}

	@Override
	public void onResult(JSONObject result, int statusCode) {
		dialog.dismiss();
		Logger.logError("data = " + result.toString() + "\nret = " + statusCode);

		try {
			activity.parseDetail(result);
			activity.updateViews();
			activity.populateImages();
			// Cleared only after parsing and drawing both succeed.
			VCWDetailActivity.needReload = false;
		} catch (JSONException e) {
			Logger.logException(e);
			Utils.showToast(activity, "解析数据失败！");
			activity.finish();
		}
	}
}
