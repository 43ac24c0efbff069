/*
 * Shows the login screen with two entry points, each wired to its own click listener, and uses the
 * network type to decide whether the danji image is shown. To exit, back must be pressed twice
 * within 2.5 seconds. Resuming the screen also resumes paused music.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.ShareManager;

public class LoginActivity extends BaseActivity {

	ImageButton qqLoginButton = null;
	ImageView danjiView = null;
	long lastBackTime;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to ShareManager without calling super.
		ShareManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login2);

		danjiView = (ImageView) findViewById(R.id.danji);
		danjiView.setOnClickListener(new LoginDanjiClickListener(this));
		
		qqLoginButton = (ImageButton) findViewById(R.id.qqlogin_button);
		qqLoginButton.setOnClickListener(new LoginNetworkClickListener(this));
		
		int networkType = AppUtils.getNetworkType(this);
		// Only types -2 and 0 show the danji image. Types -4, -3 and -1 hide it, and any other
		// value keeps the layout's own visibility.
		switch(networkType) {
		case -4 : { // 其他网
			danjiView.setVisibility(View.GONE);
		}break;
		case -3 : { // 3G网
			danjiView.setVisibility(View.GONE);
		}break;
		case -2 : { // 2G网
			danjiView.setVisibility(View.VISIBLE);
		}break;
		case -1 : { // wifi网
			danjiView.setVisibility(View.GONE);
		}break;
		case 0 : { // 网络没有打开
			danjiView.setVisibility(View.VISIBLE);
		}break;
		default:break;
		}
		
		// The second switch only logs the same network type.
		switch(networkType) {
		case -4 : { // 其他网
			Logger.logError("您使用的是其他网");
		}break;
		case -3 : { // 3G网
			Logger.logError("您使用的是3G网");
		}break;
		case -2 : { // 2G网
			Logger.logError("您使用的是2G网");
		}break;
		case -1 : { // wifi网
			Logger.logError("您使用的是WIFI网");
		}break;
		case 0 : { // 网络没有打开
			Logger.logError("您的网络没有打开");
		}break;
		default:break;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first press, or any press more than 2500 ms after the last one, shows a toast
			// and stores the time; a second press within 2500 ms resets GameResources and
			// finishes. For example, presses at 0 and 1800 ms exit, while presses at 0 and 3000 ms
			// only show the toast again. lastBackTime starts at 0, so the very first press always
			// gets the toast.
			long currentTime = System.currentTimeMillis();
			if(currentTime-lastBackTime > 2500) {
				AppUtils.showToast(this, "再次按返回键退出游戏");
				lastBackTime = System.currentTimeMillis();
			} else {
				GameResources.resetResources();
				finish();
			}
			// Returns false in both branches without calling super, so back never reaches the
			// default handling.
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MusicPlayer.resumePaused();
	}

}
