/*
 * Shows a list titled as the game configuration window, with rows supplied by a LogAdapter built
 * from the context.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.adapter.LogAdapter;

public class ConfigLogDialog extends Dialog{
	
	public ConfigLogDialog(Context context) {
		super(context, R.style.nobackdialog2);
		
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.dialog_log, null);
		((TextView)contentView.findViewById(R.id.textView1)).setText("游戏配置窗口");
		// The adapter is the only source of rows, and this dialog adds no buttons or listeners of
		// its own.
		ListView listView = (ListView)contentView.findViewById(R.id.listView1);
		listView.setAdapter(new LogAdapter(context));
		
		this.setContentView(contentView);

	}

}
