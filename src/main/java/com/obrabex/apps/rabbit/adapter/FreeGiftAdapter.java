/*
 * Feeds a list of free gifts to a list view, one row per entry, each row showing the gift item's
 * picture with a send button and an ask button. Each button gets its own GiftButtonListener
 * holding this adapter, the row position, an action code (1 for send, 2 for ask) and the gift. The
 * adapter keeps the context and a WaitDialog in package-visible fields.
 */
package com.obrabex.apps.rabbit.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.FreeGift;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

import java.util.List;

public class FreeGiftAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List gifts;
	Context context;
	Dialog loadingDialog;
	
	public FreeGiftAdapter(Context context,List gifts){
		inflater=LayoutInflater.from(context);
		this.context=context;
		this.gifts=gifts;
		loadingDialog=new WaitDialog(context);
	}
	
	@Override
	public int getCount() {
		return gifts.size();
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
		if(null==convertView) 
			 convertView = inflater.inflate(R.layout.dialog_giftitem,null); 
		
		// gifts is a raw List, so an entry that is not a FreeGift throws ClassCastException here.
		FreeGift gift=(FreeGift) gifts.get(position);
		
		ImageView picImg= (ImageView) convertView.findViewById(R.id.imageView1);
		Logger.logError(gift.url);
		Logger.logError(gift.itemId);
		// The picture is found in two steps: the gift's itemId gives an item type id, which gives
		// the drawable.
		picImg.setImageResource(ItemConfig.getItemDrawable(ItemConfig.getItemTypeId(gift.itemId)));
		
		ImageButton sendBtn=(ImageButton) convertView.findViewById(R.id.imageButton1);
		ImageButton askBtn=(ImageButton) convertView.findViewById(R.id.imageButton2);
		// Listeners are replaced on every call, so a recycled row never keeps the previous row's
		// gift.
		sendBtn.setOnClickListener(new GiftButtonListener(this,position,1,gift));
		askBtn.setOnClickListener(new GiftButtonListener(this,position,2,gift));
		
		return convertView;
	}

		
}
