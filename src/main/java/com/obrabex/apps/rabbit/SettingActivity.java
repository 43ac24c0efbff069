/*
 * Settings screen that flips the music and sound flags in GamePrefs, opens feedback, an app wall,
 * a code dialog and an about dialog, and logs out. It reports how it was left through result
 * codes: 101 for the hardware back key, 102 for the back button and 106 for logout, so a caller
 * waiting for a result can tell these apart. The toggle icons are set from the flags in onCreate
 * and swapped in each click, so the icon and flag stay in step.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.dialog.CdKeyDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	//声音
	ImageButton musicToggleButton=null;
	ImageButton effectToggleButton=null;
	ImageButton feedbackButton = null;
	ImageButton appWallButton = null;
	ImageButton cdKeyButton = null;
	ImageButton aboutButton = null;
	ImageButton logoutButton = null;
	ImageButton backButton = null;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageButton1:
			SoundPlayer.playSound(SettingActivity.this, 2);
			// Music is stopped or started at once with the flag. The sound flag below changes only
			// its stored value and the icon.
			if(GamePrefs.musicOn){
				GamePrefs.musicOn = false;
				MusicPlayer.pauseMenuMusic();
				musicToggleButton.setImageResource(R.drawable.set_close);
			}else{
				GamePrefs.musicOn = true;
				MusicPlayer.playMenuMusic();
				musicToggleButton.setImageResource(R.drawable.set_open);
			}
			break;
		case R.id.imageButton2:
			SoundPlayer.playSound(SettingActivity.this, 2);
			if(GamePrefs.soundOn){
				GamePrefs.soundOn = false;
				effectToggleButton.setImageResource(R.drawable.set_close);
			}else{
				GamePrefs.soundOn = true;
				effectToggleButton.setImageResource(R.drawable.set_open);
			}
			break;
		case R.id.imageButton3://反馈
			SoundPlayer.playSound(SettingActivity.this, 2);
			Intent intent = new Intent(this,FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.imageButton4:
			SoundPlayer.playSound(SettingActivity.this, 2);
			/*
			 * 打开应用墙
			 */
			com.qq.e.appwall.a_2.a();
			break;
		case R.id.imageButton5:
			SoundPlayer.playSound(SettingActivity.this, 2);
			CdKeyDialog cdkeyDialog = new CdKeyDialog(SettingActivity.this);
			cdkeyDialog.show();
			break;
		case R.id.imageButton6:
			SoundPlayer.playSound(SettingActivity.this, 2);
			Dialogs.aboutDialog(SettingActivity.this);
			break;
		case R.id.imageButton7:
			SoundPlayer.playSound(SettingActivity.this, 2);
			// Logout order: the game state is reset, and the share session and stored login are
			// cleared, all before LoginActivity starts, so none of them is left when that screen
			// opens.
			GameResources.resetGame();
			Intent intent2 = new Intent();
			ShareManager.logout(this);
			//清空登录
			GamePrefs.clearLogin(this);
			intent2.setClass(this, LoginActivity.class);
			startActivity(intent2);
			// The result is set before finish so the caller receives 106 rather than the default.
			setResult(106);
			finish();
			break;
		case R.id.imageButton8:
			SoundPlayer.playSound(SettingActivity.this, 2);
			// 102 marks leaving by the on-screen back button, distinct from 101 for the hardware
			// key.
			setResult(102);
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// Logs the role id at error level each time the screen is created.
		Logger.logError("roleID = " + GamePrefs.roleId);

		musicToggleButton=(ImageButton)findViewById(R.id.imageButton1);
		effectToggleButton=(ImageButton)findViewById(R.id.imageButton2);
		feedbackButton = (ImageButton)findViewById(R.id.imageButton3);
		appWallButton = (ImageButton)findViewById(R.id.imageButton4);
		cdKeyButton = (ImageButton)findViewById(R.id.imageButton5);
		aboutButton = (ImageButton)findViewById(R.id.imageButton6);
		logoutButton = (ImageButton)findViewById(R.id.imageButton7);
		
		backButton = (ImageButton)findViewById(R.id.imageButton8);
		
		musicToggleButton.setOnClickListener(this);
		effectToggleButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		appWallButton.setOnClickListener(this);
		cdKeyButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// Icons follow the stored flags, so a flag changed elsewhere shows correctly on entry.
		if(GamePrefs.musicOn){
			musicToggleButton.setImageResource(R.drawable.set_open);
		}else{
			musicToggleButton.setImageResource(R.drawable.set_close);
		}

		if(GamePrefs.soundOn){
			effectToggleButton.setImageResource(R.drawable.set_open);
		}else{
			effectToggleButton.setImageResource(R.drawable.set_close);
		}
		
		/*
		 * 设置应用墙的APPID和posId
		 */
		com.qq.e.appwall.a_2.a(this, "YOUR_APP_ID", "YOUR_POS_ID", false);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only records 101. super.onKeyDown still handles the key, which lets normal back
			// handling close the screen.
			setResult(101);
			break;
		}
		return super.onKeyDown(keyCode, event);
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
