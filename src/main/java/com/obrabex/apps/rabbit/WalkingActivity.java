/*
 * Builds a WalkingView for one stage chosen by the start intent and ties its walking to the
 * activity's life: resume starts it, pause pauses it and destroy stops it. showResultDialog shows
 * the view's dialog and then starts its animation.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obrabex.apps.rabbit.data2.BoardGrid;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.view.WalkingView;

public class WalkingActivity extends BaseActivity {
	
	private WalkingView walkingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		int tollgateIndex = intent.getIntExtra("item1", 0);
		int stageIndex = intent.getIntExtra("item2", 0);
		
		// item1 and item2 count from 1. For example, item1 2 and item2 3 select
		// tollgates.get(1).getItems().get(2).
		BoardGrid grid = GameResources.tollgates.get(tollgateIndex - 1).getItems().get(stageIndex - 1);
		
		walkingView = new WalkingView(this, null,tollgateIndex,stageIndex,grid,GameState.gridPosition);
		setContentView( walkingView);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed while stepsLeft equals 10.
		if (keyCode == KeyEvent.KEYCODE_BACK && walkingView.stepsLeft == 10) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		walkingView.pauseWalking();
		super.onPause();
	}

	@Override
	protected void onResume() {
		walkingView.beginWalk();
		MusicPlayer.resumePaused();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		walkingView.stopWalking();
		super.onDestroy();
	}

	public void showResultDialog(){
		// Uses the dialog owned by walkingView, so it works only after onCreate has made the view.
		walkingView.dialog.show();
		walkingView.startAnimation();
	}
	
}
