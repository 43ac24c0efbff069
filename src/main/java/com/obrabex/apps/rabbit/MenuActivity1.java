/*
 * Shows a grid of school icons, filled by SchoolIconAdapter, and MenuItemClickListener handles
 * taps on it. onRestart tells the adapter its data changed, so the grid redraws when the user
 * comes back to this screen. onRestart reads gridView, which setupGrid assigns in onCreate.
 */
package com.obrabex.apps.rabbit;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.obrabex.apps.rabbit.adapter.SchoolIconAdapter;
import com.obrabex.apps.rabbit.command.MusicPlayer;

public class MenuActivity1 extends BaseActivity {
	
	GridView gridView = null;

	public void setupGrid() {

		gridView = (GridView) findViewById(R.id.gridView1);
		SchoolIconAdapter schoolAdapter = new SchoolIconAdapter(this);
		gridView.setAdapter(schoolAdapter);

		gridView.setOnItemClickListener(new MenuItemClickListener(this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu1);
		
		setupGrid();		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		BaseAdapter iconAdapter = (BaseAdapter)gridView.getAdapter();
		iconAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MusicPlayer.resumePaused();
	}

}
