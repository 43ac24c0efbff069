/*
 * Backs a list of received gift records. Each row shows the friend's avatar, a sentence naming the
 * friend and the gift item, and an action button whose image depends on the record's kind. Each
 * button gets a GiftCenterClickListener bound to its row position; that listener edits the shared
 * gifts list and replies on a background thread. The handler field is what GiftCenterHandler uses
 * to show toast text in this adapter's context.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.data.GiftRecord;

import java.util.List;

public class GiftCenterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	Handler handler=new GiftCenterHandler(this);
	
	List gifts;
	Context context;
	
	public GiftCenterAdapter(Context context,List gifts){
		inflater=LayoutInflater.from(context);
		this.context=context;
		this.gifts=gifts;
	}
	
	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(null==convertView){
			 convertView = inflater.inflate(R.layout.activity_giftcenteritem,null);
		}
		
		ImageView iconImg=(ImageView) convertView.findViewById(R.id.icon);
		TextView descText=(TextView) convertView.findViewById(R.id.desc);
		ImageButton btn=(ImageButton) convertView.findViewById(R.id.button);
		
		GiftRecord record=(GiftRecord) gifts.get(position);
		
		// A new listener is set on every bind because a recycled row would otherwise keep the
		// listener, and the position, of the record it showed before.
		btn.setOnClickListener(new GiftCenterClickListener(this,position));
		
		ImageLoader loader=new ImageLoader();
		loader.load(context, record.avatarUrl, iconImg);
				
		// Kinds 0 and 1 are both received gifts and differ only in button image, while kind 2 is a
		// request from the friend. Any other kind leaves the text and image of whatever record
		// this view last showed.
		switch(record.kind){
			case 0:
				descText.setText(record.friendName+"送您一个"+ItemConfig.findItemName(record.giftId));
				btn.setImageResource(R.drawable.btn_receiveandgive);
				break;
			case 1:
				descText.setText(record.friendName+"送您一个"+ItemConfig.findItemName(record.giftId));
				btn.setImageResource(R.drawable.btn_receive);
				break;
			case 2:
				descText.setText(record.friendName+"向您索要一个"+ItemConfig.findItemName(record.giftId));
				btn.setImageResource(R.drawable.btn_give);
				break;
		}
		
		return convertView;
	}
	
	

}
