/*
 * Stand-in for the QQ Connect SDK's Tencent entry point (obfuscated name d): sign-in, session and the
 * social calls (invite, story, ask, gift, challenge, brag) that the app makes through ShareManager and
 * LogoActivity. No network and no real account: sign-in answers with an identity of this stand-in's
 * own making (the same for the whole process), and each social call, which would show the SDK's own
 * dialog, answers {"ret":0}. Answers come through the listener on the main looper.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class d {

	private static final long EXPIRES_IN_SECONDS = 7776000L;
	private static final String IDENTITY_OPEN_ID = hex();
	private static final String IDENTITY_PAY_TOKEN = hex();
	private static final String IDENTITY_PF_KEY = hex();
	/** The player's QQ friend, picked in the ask/gift dialog (the game server stand-in names it too). */
	public static final String FRIEND_OPEN_ID = hex();
	/** Set, the user picks no friend in the ask/gift dialog and completes it. */
	public static boolean picksNoFriend;
	/** Set only by a test: a field that the next sign-in answer lacks, or null. */
	public static String leftOut;

	private String openId;
	private String accessToken;
	private long expiresAt;

	private static String hex() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	public static d a(String appId, Context context) {
		return new d();
	}

	/** Sets the openid of a saved session. */
	public void a(String openId) {
		this.openId = openId;
	}

	/** Sets the access token of a saved session, valid for expiresInSeconds from now. */
	public void a(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
	}

	public boolean a() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public String b() {
		return openId;
	}

	public void a(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	/** Sign-in: starts the session and answers with its data. */
	public void a(Activity activity, String scope, IUiListener listener) {
		openId = IDENTITY_OPEN_ID;
		accessToken = hex();
		expiresAt = System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000;
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("expires_in", "" + EXPIRES_IN_SECONDS);
			response.put("pay_token", IDENTITY_PAY_TOKEN);
			response.put("pf", "qq_m_qq-standin-android");
			response.put("pfkey", IDENTITY_PF_KEY);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (leftOut != null) {
			response.remove(leftOut);
			leftOut = null;
		}
		complete(listener, response);
	}

	/** Answers come straight through the listeners, so no activity result is pending here. */
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Invite. */
	public void a(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, ok(false));
	}

	/** Story. */
	public void b(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, ok(false));
	}

	/** Ask for a gift; the answer names the friends picked. */
	public void c(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, ok(true));
	}

	/** Send a gift; the answer names the friends picked. */
	public void d(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, ok(true));
	}

	/** Challenge. */
	public void e(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, ok(false));
	}

	/** Brag. */
	public void f(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, ok(false));
	}

	private static JSONObject ok(boolean withFriends) {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			if (withFriends) {
				response.put("openids", picksNoFriend ? new JSONArray() : new JSONArray().put(FRIEND_OPEN_ID));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return response;
	}

	private static void complete(final IUiListener listener, final JSONObject response) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
