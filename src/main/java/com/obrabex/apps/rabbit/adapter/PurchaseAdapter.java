/*
 * Builds the shop's pack list once from ConfigStore and shows each pack with a card image, name,
 * drawn icon, description and a buy or sold button. The constructor filters out hidden packs and
 * orders them, and getView picks a row layout by screen height and binds one pack per row. Sold
 * state is not taken from the constructor's list but looked up in GameResources.packItems on each
 * bind, so changes there appear on the next refresh.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.actions.ExchangeClickListener;
import com.obrabex.apps.rabbit.data2.ConfigStore;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.data2.PurchaseItem;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.command.Logger;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private LayoutInflater inflater;

    public PurchaseAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList();
        // Each PurchaseItem lands in items at most once: the two loops test opposite payType
        // conditions and both skip hidden packs. For example, [A type 1, B type 3, C type 3]
        // becomes [B, C, A].
        List list = ConfigStore.loadPackItems(context);
        // items of type 3 are listed first
        for(Object o : list){
        	PurchaseItem pack = (PurchaseItem)o;
        	if(pack.hidden == false && pack.payType == 3){
        		this.items.add(pack);
        	}
        }
        for(Object o : list){
        	PurchaseItem pack = (PurchaseItem)o;
        	if(pack.hidden == false && pack.payType != 3){
        		this.items.add(pack);
        	}
        }
    }

    @Override
    public int getCount() {
        return items.size();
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
        if (convertView == null) {
        	// A screenHeight of 600 gives shopitem1, 900 gives shopitem2 and 1024 or more gives
        	// shopitem3; a recycled row keeps the layout it was inflated with.
        	if (GamePrefs.screenHeight < 800){
        		convertView = inflater.inflate(R.layout.activity_shopitem1, null);
        	} else if (GamePrefs.screenHeight < 1024){
        		convertView = inflater.inflate(R.layout.activity_shopitem2, null);
        	} else {
        		convertView = inflater.inflate(R.layout.activity_shopitem3, null);
        	}
        }
        PurchaseItem item = (PurchaseItem) items.get(position);
        ImageView imageViewA = (ImageView) convertView.findViewById(R.id.imageView1);
        // Clears any background a recycled row carried before the card image is set.
        imageViewA.setBackgroundResource(R.drawable.empty);
        // -1 means no bundled card drawable for this id, so the image is fetched from item.url
        // instead.
        int drawableId = ItemConfig.getCardDrawable(item.id);
        // Same view as imageViewA, since both are looked up with imageView1.
        ImageView imageViewB = (ImageView) convertView.findViewById(R.id.imageView1);
        if(drawableId == -1){
        	new ImageLoader().load(context, item.url, imageViewB);
        	Logger.logInfo(item.url);
        } else {
        	imageViewB.setImageResource(drawableId);	
        }
        TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
        textView1.setText(item.name);
        ImageView imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
        Bitmap bitmap = GameResources.drawItemIcon(item, context.getResources());
        imageView2.setImageBitmap(bitmap);
        TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
        textView2.setText(item.desc);
        ImageButton imageButton1 = (ImageButton) convertView.findViewById(R.id.imageButton1);
        boolean sold = false;
        // Sold state comes from the first entry in GameResources.packItems with the same id. A pack
        // with no match counts as not sold.
        for(PurchaseItem picture : GameResources.packItems){
        	if(picture.id.equals(item.id)){
        		sold = picture.hidden;
        		break;
        	}
        }
        // setClickable(false) stops clicks on a sold button; in the other branch
        // setOnClickListener makes the button clickable again, so a recycled row that once showed
        // sold works when rebound as buyable.
        if(sold == true){
        	imageButton1.setImageResource(R.drawable.btn_shop_sold);
        	imageButton1.setClickable(false);
        } else {
        	imageButton1.setImageResource(R.drawable.btn_shop_buy);
        	// Each bind gets a new listener carrying this row's item, with -1 as the third
        	// argument.
        	imageButton1.setOnClickListener(new ExchangeClickListener(item, context, -1));
        }
        return convertView;
    }

}
