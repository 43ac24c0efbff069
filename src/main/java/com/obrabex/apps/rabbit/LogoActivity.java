/*
 * Splash screen. onCreate measures the display and passes width, height and density to
 * LogoLoadThread, and handler is a LogoHandler bound to this activity. initSdk stores the install
 * channel into GamePrefs.src, loads the saved account, and creates the tencent object that is
 * shared with ShareManager. checkLogin reads tencent, so initSdk has to run before it. checkLogin
 * then opens LoadingActivity when a stored session has not expired, and LoginActivity otherwise.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.tencent.a.b.a;
import com.tencent.tauth.d;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.data.GameState;

public class LogoActivity extends BaseActivity {
	private d tencent;

	Handler handler = new LogoHandler(this);

	final void checkLogin() {
		// Network type 0 skips the stored session and goes straight to login.
		if (0 != AppUtils.getNetworkType(this)) {
			String openId = GamePrefs.openId;
			String accessToken = GamePrefs.accessToken;
			String expiresIn   = GamePrefs.expiresIn;
			// openId and payToken must both be non-null and non-empty for the stored session to be
			// tried.
			if (openId != null
					&& !openId.equals("")
					&& GamePrefs.payToken != null
					&& !GamePrefs.payToken.equals("")) {
				long ts = System.currentTimeMillis();
				// expiresIn is an absolute time in ms, and the remaining seconds are (expiresIn -
				// now) / 1000. For example, expiresIn 1000600000 at now 1000000000 gives 600 and
				// goes on to loading, while a time in the past gives a negative value and the
				// login screen.
				long expires = (Long.parseLong(expiresIn)-ts)/1000;
				if (expires < 0) {
					gotoLogin();
				} else {
					// Hands openId to tencent, then accessToken with the remaining seconds as a
					// string, before moving on.
					tencent.a(openId);
					tencent.a(accessToken, expires + "");
					gotoLoading();
				}
			} else {
				gotoLogin();
			}
		}else{
			gotoLogin();
		}
	}

	/**
	 * Both goto methods finish this activity so the splash screen is not left on the back stack.
	 */
	private void gotoLogin() {
		Intent intent;

		intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void gotoLoading() {
		Intent intent;
		
		intent = new Intent();
		intent.setClass(this, LoadingActivity.class);
		startActivity(intent);
		finish();
	}

	final void initSdk() {
		String source;

		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException(e);
		}
		// The InstallChannel meta-data integer becomes the src string that LoadingActivity sends
		// with several startup commands.
		int sourceId = appInfo.metaData.getInt("InstallChannel");
		source = sourceId+"";
		GamePrefs.src = source;


		GameState.loadAccount(this);
		tencent = d.a("YOUR_QQ_APP_ID", this);
		// ShareManager gets the same tencent instance that checkLogin later passes the stored
		// session to.
		ShareManager.setTencent(tencent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_logo);
		
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		int height = this.getWindowManager().getDefaultDisplay().getHeight();

		float density  = this.getResources().getDisplayMetrics().density;
		a.a(this);
		Logger.logError("分辨率:" + height + "x" + width+"\ndensity:"+density);

		// The display size and density are read before the thread starts and handed to it as
		// constructor arguments.
		new LogoLoadThread(this, width, height, density).start();
		
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is ignored on the splash screen, and super is not called.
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
	}
}
