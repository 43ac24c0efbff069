/*
 * Lists four fixed log rows and wires their buttons to the log listeners. Rows 0 and 1 show only a
 * toggle image button; rows 2 and 3 show open and delete buttons. LogItemClickListener acts by the
 * position it is given, and the delete buttons of rows 2 and 3 go to DeleteInfoLogListener and
 * DeleteErrorLogListener.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;

public class LogAdapter extends BaseAdapter {
	/**
	 * Package-private so the listeners can use it for toasts and for starting activities.
	 */
	Context context;
	private LayoutInflater inflater;
	
	/**
	 * Its length is the row count, and each name's index is the position the listeners switch on,
	 * so the order must stay in step with them.
	 */
	private String[] logNames = {
		"本地日志",
		"猜字道具",
		"普通日志",
		"红色日志"
	};

	public LogAdapter(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return logNames.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.dialog_log_item, null);
		}
		
		TextView logView = (TextView)convertView.findViewById(R.id.item);
		ImageButton toggleButton = (ImageButton)convertView.findViewById(R.id.imageButton);
		Button openButton = (Button)convertView.findViewById(R.id.button1);
		Button deleteButton = (Button)convertView.findViewById(R.id.button2);
		
		logView.setText(logNames[position]);
		openButton.setText("打开");
		deleteButton.setText("删除");
		if(position<2){
			//显示关闭
			toggleButton.setVisibility(View.VISIBLE);
			openButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			// The listener is given the toggle button so it can change its image.
			toggleButton.setOnClickListener(new LogItemClickListener(this,position,toggleButton));
		}else{
			//显示打开、删除
			toggleButton.setVisibility(View.GONE);
			openButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			// The same listener class serves the open button here; for positions 2 and 3 it opens
			// the matching log file.
			openButton.setOnClickListener(new LogItemClickListener(this,position,toggleButton));
		}
		

		// Toggle rows are reset to the closed image on every bind.
		switch(position){
		case 0:
			//本地日志
			toggleButton.setImageResource(R.drawable.set_close);
			break;
		case 1:
			//猜字道具
			toggleButton.setImageResource(R.drawable.set_close);
			break;
		case 2:
			//普通日志
			deleteButton.setOnClickListener(new DeleteInfoLogListener(this));
			break;
		case 3:
			//红色日志
			deleteButton.setOnClickListener(new DeleteErrorLogListener(this));
			break;
		}
		
		return convertView;
	}
}
