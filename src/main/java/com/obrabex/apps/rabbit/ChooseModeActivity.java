/*
 * Shows the mode layout and routes both image buttons through one click handler. onResume resumes
 * paused music each time this screen returns to the front.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.SoundPlayer;

/**
 * PvP hub opened from the menu: real-time battle (ChooseRoomActivity) or challenging friends
 * (ChooseFriendActivity). Play2 returns here with CLEAR_TOP after a socket error.
 */
public class ChooseModeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosemode);
		findViewById(R.id.imageButton1).setOnClickListener(this);
		findViewById(R.id.imageButton2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The click sound plays before the id is checked.
		SoundPlayer.playSound(this, 2);
		Intent intent = new Intent();
		// Neither branch finishes this activity, so Back from the started screen returns here.
		switch (v.getId()) {
		case R.id.imageButton1:
			intent.setClass(this, ChooseRoomActivity.class);
			startActivity(intent);
			break;
		case R.id.imageButton2:
			intent.setClass(this, ChooseFriendActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MusicPlayer.resumePaused();
	}
}
