/*
 * Pause screen with five buttons: resume closes it, music and sound flip flags in GamePrefs, menu
 * goes back to MenuActivity and shop opens ShopActivity. The button images are set from the flags
 * in onCreate and swapped on each toggle, so they match GamePrefs while this screen is open.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data2.GamePrefs;

public class PauseActivity extends BaseActivity implements OnClickListener {

	ImageButton resumeButton = null;
	ImageButton musicButton = null;
	ImageButton soundButton = null;
	ImageButton menuButton = null;
	ImageButton shopButton = null;
	
	private void initAd() {
		com.qq.e.ads.o ad = new com.qq.e.ads.o(this, "YOUR_GDT_APP_ID", "YOUR_GDT_INTERSTITIAL_POS_ID");
		ad.a(new PauseAdListener(this, ad));
		ad.c();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageButton1:
			// Resume
			SoundPlayer.playSound(this, 2);
			// finish returns to whichever activity started this one.
			finish();
			break;
		case R.id.imageButton2:
			// Music
			SoundPlayer.playSound(this, 2);
			
			// Turning music off clears the flag and then calls resetGameMusic; turning it on calls
			// playGameMusic before setting the flag. The button shows set_open or set_close to
			// match.
			if (GamePrefs.musicOn) {
				GamePrefs.musicOn = false;
				MusicPlayer.resetGameMusic();
				musicButton.setImageResource(R.drawable.set_close);
			} 
			else {
				MusicPlayer.playGameMusic();
				GamePrefs.musicOn = true;
				musicButton.setImageResource(R.drawable.set_open);
			}
			break;
		case R.id.imageButton3:
			// Sound
			SoundPlayer.playSound(this, 2);
			// Only the flag changes; nothing else in this activity reacts to it.
			if (GamePrefs.soundOn) {
				GamePrefs.soundOn = false;
				soundButton.setImageResource(R.drawable.set_close);
			} 
			else {
				GamePrefs.soundOn = true;
				soundButton.setImageResource(R.drawable.set_open);
			}
			break;
		case R.id.imageButton4:
			// Menu
			SoundPlayer.playSound(this, 2);
			// With FLAG_ACTIVITY_CLEAR_TOP, if MenuActivity is already in the task, the activities
			// above it, this one included, are closed and it is brought back instead of stacked
			// again.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PauseActivity.this, MenuActivity.class);
			this.startActivity(intent);
			break;
		case R.id.imageButton5:
			// Shop
			SoundPlayer.playSound(this, 2);
			intent.setClass(PauseActivity.this, ShopActivity.class);
			// Plain startActivity, so the shop's result codes do not come back here; closing the
			// shop returns to this pause screen.
			this.startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// If inflating pause throws, pause_default is used. Both layouts must contain imageButton1
		// to imageButton5, or the lookups below return null.
		try {
			setContentView(R.layout.pause);
		} catch (Exception e) {
			setContentView(R.layout.pause_default);
		}
		
		resumeButton = (ImageButton) findViewById(R.id.imageButton1);
		musicButton = (ImageButton) findViewById(R.id.imageButton2);
		soundButton = (ImageButton) findViewById(R.id.imageButton3);
		menuButton = (ImageButton) findViewById(R.id.imageButton4);
		this.shopButton = (ImageButton) findViewById(R.id.imageButton5);
		
		resumeButton.setOnClickListener(this);
		musicButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		this.shopButton.setOnClickListener(this);
		
		if (GamePrefs.musicOn) {
			musicButton.setImageResource(R.drawable.set_open);
		} else {
			musicButton.setImageResource(R.drawable.set_close);
		}
		
		if (GamePrefs.soundOn) {
			soundButton.setImageResource(R.drawable.set_open);
		} else {
			soundButton.setImageResource(R.drawable.set_close);
		}
		
		// Runs only after the buttons are wired and show the current flags.
		initAd();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes any music MusicPlayer had paused, including on return from the shop.
		MusicPlayer.resumePaused();
	}
}
