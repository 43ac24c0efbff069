/*
 * Builds the package picker from PurchaseItem entries and draws each as a row with artwork, price
 * and an action button. The constructor copies the input into its own list in two passes so free
 * or hidden items come before paid ones, and leaves out the item with id q21. Owned rows get a
 * select check bound to PackageSelectClickListener, which edits featured flags in this list and
 * refreshes it; paid rows get a price icon and amount bound to PackageItemClickListener.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.data2.PurchaseItem;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * A new list owned by the adapter; PackageSelectClickListener walks it to clear the other
	 * featured flags.
	 */
	List items;

	public PackageAdapter(Context context, List items){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = new ArrayList();
		Iterator iter = items.iterator();
		
		// Each pass keeps input order. Example: input [paid A, free B, q21, hidden C, paid D]
		// gives [B, C, A, D].
		while(iter.hasNext()){
			PurchaseItem value = (PurchaseItem) iter.next();
			if((value.free || value.hidden) && !value.id.equals("q21") ) {
				this.items.add(value);//免费的在前面
			}
		}
		iter = items.iterator();
		while(iter.hasNext()){
			PurchaseItem value = (PurchaseItem) iter.next();
			// This test is the exact opposite of the first pass apart from q21, so each other item
			// is added once.
			if(!value.free && !value.hidden && !value.id.equals("q21")) {
				this.items.add(value);
			}
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.activity_choosepackageitem, null);
		}
		ImageView background = (ImageView)convertView.findViewById(R.id.imageView1);
		ImageView price = (ImageView)convertView.findViewById(R.id.imageView2);
		TextView title = (TextView)convertView.findViewById(R.id.textView1);
		ImageView left = (ImageView)convertView.findViewById(R.id.imageView3);
		ImageButton button = (ImageButton)convertView.findViewById(R.id.imageButton1);
		
		PurchaseItem detail = (PurchaseItem)items.get(position);
		// Built on every bind but attached only in the free or hidden branch.
		PackageSelectClickListener listener = new PackageSelectClickListener(this,detail);
		
		title.setText(detail.name);
		
		//图片
		int id =ItemConfig.getCardDrawable(detail.id);
		if(id!=-1){
			background.setImageResource(id);
		}else{
			new ImageLoader().load(context, detail.url, background);
		}
		
		//价格
		if(detail.free || detail.hidden){//免费
			price.setVisibility(View.GONE);
			left.setImageResource(R.drawable.own);
			// The check shows whether this row is the featured one.
			if(detail.featured){
				button.setImageResource(R.drawable.check_true);
			}else{
				button.setImageResource(R.drawable.check_false);
			}
			button.setOnClickListener(listener);
		}else{
			price.setVisibility(View.VISIBLE);
			// payType 1 to 4 picks the price icon and which of coin, chip, money or cash is drawn
			// as the amount.
			switch(detail.payType){
			case 1:
				price.setImageResource(R.drawable.money1);
				// drawBlueNumber returns a Bitmap of the number, shown where owned rows show the
				// own image.
				left.setImageBitmap(GameResources.drawBlueNumber(detail.coin));
				break;
			case 2:
				price.setImageResource(R.drawable.item10);
				left.setImageBitmap(GameResources.drawBlueNumber(detail.chip));
				break;
			case 3:
				price.setImageResource(R.drawable.item11);
				left.setImageBitmap(GameResources.drawBlueNumber(detail.money));
				break;
			case 4:
				price.setImageResource(R.drawable.money2);
				left.setImageBitmap(GameResources.drawBlueNumber(detail.cash));
				break;
			}
			
			button.setImageResource(R.drawable.btn_shop_buy);
			button.setOnClickListener(new PackageItemClickListener(this, detail));
		}
		
		return convertView;
	}
}
