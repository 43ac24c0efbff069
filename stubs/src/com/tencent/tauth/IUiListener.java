/*
 * Stand-in for the QQ Connect SDK's UI result listener (IUiListener): how sign-in and the share,
 * ask, gift, challenge and brag calls of com.tencent.tauth.d report back.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
