/*
 * Common base for the rabbit activities: it creates a ConfigLogDialog for itself in onCreate and
 * passes itself to a pair of static calls on pause and resume, while the other overrides only
 * defer to Activity.
 */
package com.obrabex.apps.rabbit;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obrabex.apps.rabbit.dialog.ConfigLogDialog;

public class BaseActivity extends Activity{

	private ConfigLogDialog configLogDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configLogDialog = new ConfigLogDialog(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.tencent.stat.h.e(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.tencent.stat.h.d(this);
	}
}
