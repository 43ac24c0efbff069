/*
 * Static front end for QQ social actions: login, logout, invites, gifts, story shares and brag or
 * challenge messages. All calls go through the shared tencent instance, which setTencent must set
 * first. Most share methods follow one pattern. They pass an event tag to com.tencent.stat.h.a,
 * stop with a toast if checkLogin fails, then fill a Bundle with fixed texts, a random image from
 * GameResources and usually a random friend openId. The Bundle and the listener go to one of
 * tencent's methods. The context must be an Activity, because each share call casts it.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrabex.apps.rabbit.data2.GamePrefs;

import java.net.URLEncoder;

public class ShareManager {

	/**
	 * Null until setTencent runs; every method here dereferences it, so calling any of them first
	 * throws NullPointerException.
	 */
	public static com.tencent.tauth.d tencent;

	public static void onActivityResult(int requestCode,int resultCode, Intent data){
		// Any exception from forwarding the result is logged and dropped, and the result code is
		// logged either way.
		try {
			tencent.a(requestCode, resultCode, data);
		} catch (Exception e) {
			Logger.logException(e);
		}
		Logger.logInfo("Tencent回调返回码："+resultCode);
	}
	
	public static void login(Activity activity){
		// LoginCallback saves the session and moves on to LoadingActivity only when the reply's
		// ret is "0".
		tencent.a(activity, "get_app_friends,get_simple_userinfo,get_user_info,add_share", new LoginCallback(activity));
	}
	
	public static void logout(Context context){
		tencent.a(context);
	}
	
	public static void inviteFriend(Context context, com.tencent.tauth.IUiListener listener){
		
		// This runs before the login check, so it happens even when the method then returns early.
		com.tencent.stat.h.a(context, "invite_click");
		if(!checkLogin(context)){
			return;	
		}
		Bundle params = new Bundle();
		params.putString("picurl", GameResources.randomShareImageUrl());
		params.putString("desc", "冷兔大学堂，2013最火爆的益智问答游戏！还在等什么，来比比智商吧！");
		params.putString("appcustom", "PARAM_APP_CUSTOM!");
		params.putString("act", "进入应用");
		// The cast means callers must pass an Activity; the same holds for every share method that
		// follows.
		tencent.a((Activity) context, params, listener);
	}
	
	public static void requestGift(Context context, com.tencent.tauth.IUiListener callback){
		if(!checkLogin(context)){
			return; 
		}
		
		Bundle params = new Bundle();
		params.putString("receiver", "");
		params.putString("title", "索要礼物");
		params.putString("msg", "我真滴很需要这个，拜托送给我吧！我和你，心连心，一起玩游戏！");
		params.putString("img", GameResources.randomShareImageUrl());
		// source puts GamePrefs.userId after a fixed key; sendGift uses the same pattern with its
		// own key.
		params.putString("source", "resiever=" + GamePrefs.userId);
		tencent.c((Activity) context, params, callback);
	}
	
	public static void shareStory(Context context, String storyTitle, com.tencent.tauth.IUiListener listener){
		com.tencent.stat.h.a(context, "story_click");
		//分析题目size
		String tempTitle = storyTitle;
		// Titles over 27 characters keep their first 25 and gain a 4-character suffix; for
		// example, a 30-character title becomes 29 characters. Titles of 26 or 27 stay unchanged.
		if (tempTitle.length() > 27) {
			tempTitle = tempTitle.substring(0, 25) + "...？";
		}
		// Unlike the other methods, the title is trimmed before this check, though the result is
		// unused when the check fails.
		if(!checkLogin(context)){
			return; 
		}
		
		String title = "最火爆益智游戏《冷兔大学堂》";
		String description = tempTitle+"答案尽在《冷兔大学堂》!";
		String summary = "海量知识，搞笑冷兔陪你一起学习~还在等什么，莫待智商成硬伤！";  
		String imageUrl = GameResources.randomShareImageUrl();
		String targetUrl = "http://rc.qzone.qq.com/myhome/YOUR_QQ_APP_ID";
		// A one-element array with a randomly picked friend openId, filled again on every call.
		String[] receivers = {GameResources.randomFriendOpenId()};
		
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("description", description);
		params.putString("pics", imageUrl);
		params.putString("summary", summary);
		params.putString("shareurl", targetUrl);
		params.putStringArray("receiver", receivers);
		tencent.b((Activity) context, params, listener);
	}
	
	/**
	 * 验证用户是否登录QQ，未登录，给出提示
	 */
	private static boolean checkLogin(Context context){
		// Both tencent.a() and a non-null tencent.b() are required; otherwise a toast is shown and
		// the caller returns without sending anything.
		boolean isLogin = tencent.a() && tencent.b() != null;
		if (!isLogin) {
			AppUtils.showToast(context, "请重新登录!");
		}
		return isLogin;
	}
	
	public static void sendGift(Context context, com.tencent.tauth.IUiListener callback) {
		if(!checkLogin(context)){
			return; 
		}
		
		Bundle params = new Bundle();
		params.putString("receiver", "");
		params.putString("title", "赠送礼物");
		params.putString("msg", "送你的，不用谢，请叫我红领巾！一起基情学习、基情游戏吧！");
		params.putString("img", GameResources.randomShareImageUrl());
		params.putString("source", "sender=" + GamePrefs.userId);
		tencent.d((Activity) context, params, callback);
	}

	public static void setTencent(com.tencent.tauth.d tencent) {
		// Must run before any other method in this class, since they all use this field.
		ShareManager.tencent = tencent;
	}

	public static void shareStoryWithDesc(Context context, String desc, com.tencent.tauth.IUiListener listener) {
		com.tencent.stat.h.a(context, "story_click");
		
		if(!checkLogin(context)){
			return; 
		}
		
		String title = "最火爆益智游戏《冷兔大学堂》";
		if(desc == null){
			// A null desc is replaced by a random slogan; apart from that, the Bundle matches
			// shareStory's.
			desc = GameResources.randomSlogan();
		}
		String summary = "海量知识，搞笑冷兔陪你一起学习~还在等什么，莫待智商成硬伤！";  
		String imageUrl = GameResources.randomShareImageUrl();
		String targetUrl = "http://rc.qzone.qq.com/myhome/YOUR_QQ_APP_ID";
		String[] receivers = {GameResources.randomFriendOpenId()};
		
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("description", desc);
		params.putString("pics", imageUrl);
		params.putString("summary", summary);
		params.putString("shareurl", targetUrl);
		params.putStringArray("receiver", receivers);
		tencent.b((Activity) context, params, listener);
	}

	public static void shareJobHunt(Context context, com.tencent.tauth.IUiListener listener) {
		com.tencent.stat.h.a(context, "story_click");
		if(!checkLogin(context)){
			return; 
		}
		
		String imageUrl = GameResources.randomShareImageUrl();
		Bundle params = new Bundle();
		params.putString("title", "高薪家教>>我要应聘");
		params.putString("description", "呜呜~~~大意输了一局，高价聘请家教，有木有同学帮我补习功课呀！");
		params.putString("pics", imageUrl);
		params.putString("summary", "学霸？逻辑帝？分析帝？找的就是你！");  
		params.putString("shareurl", "http://rc.qzone.qq.com/myhome/YOUR_QQ_APP_ID");
		params.putStringArray("receiver", new String[]{GameResources.randomFriendOpenId()});
		// Uses the same target url as the story shares, but all texts are fixed and nothing comes
		// from the caller.
		tencent.b((Activity) context, params, listener);
		
	}

	public static void challengeFriend(Context context, String openId, com.tencent.tauth.IUiListener listener) {
		com.tencent.stat.h.a(context, "challenge_click");
		if(!checkLogin(context)){
			return; 
		}
		String img = GameResources.randomShareImageUrl();
		Bundle params = new Bundle();
		// Unlike shareBrag, the receiver is the openId the caller supplies, not a random friend.
		params.putString("receiver", openId);
		params.putString("msg", "鼠辈可敢与我一战~看什么看，挑的就是你，来与我决战到天亮吧！");
		params.putString("img", img);
		params.putString("source", URLEncoder.encode(""));
		tencent.e((Activity) context, params, listener);
		
	}

	public static void shareBrag(Context context, com.tencent.tauth.IUiListener listener) {
		com.tencent.stat.h.a(context, "brag_click");
		if(!checkLogin(context)){
			return; 
		}
		
		String openID = GameResources.randomFriendOpenId();
		String img = GameResources.randomShareImageUrl();
		Bundle params = new Bundle();
		params.putString("receiver", openID);
		params.putString("msg", "哼~战斗力为5的渣渣。我在《冷兔大学堂》里已经无人能敌了，不服就来跟我对战吧！");
		params.putString("img", img);
		params.putString("source", URLEncoder.encode(""));
		// shareBrag and shareBragSolo build the same Bundle and differ only in the msg text.
		tencent.f((Activity) context, params, listener);
	}

	public static void shareBragSolo(Context context, com.tencent.tauth.IUiListener listener) {
		com.tencent.stat.h.a(context, "brag_click");
		if(!checkLogin(context)){
			return; 
		}	
		
		String openID = GameResources.randomFriendOpenId();
		String img = GameResources.randomShareImageUrl();
		Bundle params = new Bundle();
		params.putString("receiver", openID);
		params.putString("msg", "单挑无敌，我称第二，没人敢称第一~ 高手就是寂寞呀！！！");
		params.putString("img", img);
		params.putString("source", URLEncoder.encode(""));
		tencent.f((Activity) context, params, listener);
	}

}
