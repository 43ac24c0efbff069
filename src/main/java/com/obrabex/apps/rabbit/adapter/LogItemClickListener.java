/*
 * Reacts to a click on a log row according to the position it was built with. Positions 0 and 1
 * set the toggle to the closed image; positions 2 and 3 ask FileIntentHelper for an intent to open
 * the info or error log file and start it through the adapter's context. When the helper returns
 * null, nothing is started.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.FileIntentHelper;
import com.obrabex.apps.rabbit.command.Logger;

class LogItemClickListener implements View.OnClickListener{
	final LogAdapter adapter;
	/**
	 * Only positions 0 and 1 use it; for 2 and 3 it is the row's hidden toggle and is not touched.
	 */
	ImageButton toggleButton;
	int position;
	
	public LogItemClickListener(LogAdapter adapter,int position,ImageButton toggleButton){
		this.adapter = adapter;
		this.position = position;
		this.toggleButton = toggleButton;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(position){
		case 0:
			toggleButton.setImageResource(R.drawable.set_close);
			break;
		case 1:
			toggleButton.setImageResource(R.drawable.set_close);
			break;
		case 2:
			intent = FileIntentHelper.createOpenIntent(Logger.infoLogFile.getAbsolutePath());
			if(intent!=null){
				adapter.context.startActivity(intent);
			}
			break;
		case 3:
			intent = FileIntentHelper.createOpenIntent(Logger.errorLogFile.getAbsolutePath());
			if(intent!=null){
				adapter.context.startActivity(intent);
			}
			break;
		}
	}
}
