/*
 * Shows the level grid for the item index passed as intent extra "item1", which is 0 if absent.
 * Taps go through LevelItemClickListener, and startTask shows the wait dialog and runs
 * LevelSelectThread for the chosen level, with LevelSelectHandler bound to this activity. The
 * static result fields let other code leave a score, rank and data for this screen, which onResume
 * shows once in FinalReportDialog. onPause frees the grade text bitmaps; onResume reloads class
 * resources and refreshes the grid.
 */
package com.obrabex.apps.rabbit;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.obrabex.apps.rabbit.adapter.MenuLevelAdapter;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.dialog.FinalReportDialog;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

import org.json.JSONObject;

public class MenuActivity2 extends BaseActivity {

	int itemIndex = 0;
	GridView gridView = null;
	public static boolean needShowScore = false;
	public static int resultScore = 0;
	public static int resultRank = 0;
	public static JSONObject resultData = null;
	
	Handler handler = new LevelSelectHandler(this);
	Dialog loadingDialog;	
	
	final void startTask(int level) {
		// loadingDialog is created in setupGrid, so startTask only works after onCreate has run.
		loadingDialog.show();
		LevelSelectThread thread = new LevelSelectThread(this, level);
		thread.start();
	}
	
	public void setupGrid() {
		loadingDialog = new WaitDialog(this);
		
		gridView = (GridView) findViewById(R.id.gridView1);
		MenuLevelAdapter levelAdapter = new MenuLevelAdapter(this, itemIndex);
		gridView.setAdapter(levelAdapter);

		gridView.setOnItemClickListener(new LevelItemClickListener(this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu2);

		itemIndex = getIntent().getIntExtra("item1", 0);

		setupGrid();
		
	}

	@Override
	protected void onPause() {
		Logger.logError("onPause");
		super.onPause();
		GameResources.releaseTextGradeBitmaps();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		BaseAdapter levelAdapter = (BaseAdapter)gridView.getAdapter();
		levelAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (needShowScore) {
			// The flag is cleared before the dialog opens, so each stored result is reported only
			// once.
			needShowScore = false;
			FinalReportDialog dialog = new FinalReportDialog(this, resultScore, resultRank, resultData);
			dialog.show();
		}
		
		GameResources.loadClassSource(this.getResources());
		BaseAdapter levelAdapter = (BaseAdapter)gridView.getAdapter();
		levelAdapter.notifyDataSetChanged();
		MusicPlayer.resumePaused();
	}

}
