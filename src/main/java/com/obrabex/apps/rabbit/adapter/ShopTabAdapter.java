/*
 * Builds a shop tab's item list from a bundled XML resource and shows each ExchangeItem with an
 * image, name, drawn icon, description and a buy button. The constructor picks the XML by tab
 * number, parses every definition tag into an ExchangeItem, and falls back to an empty list on a
 * parse or read error. getView picks a row layout by screen height and an image source by tab, so
 * tab must stay the same value used to load the items.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.content.res.XmlResourceParser;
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
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.ExchangeItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShopTabAdapter extends BaseAdapter {
	
    private Context context;
    private List items;
    private LayoutInflater inflater;
    private int tab;

    /**
     * Only tabs 1 and 3 have an XML config here.
     */
    public ShopTabAdapter(Context context,
    		int tab) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList();
        this.tab = tab;
        XmlResourceParser parser = null;
        switch(this.tab){
        case 1:{
        	parser = context.getResources().getXml(R.xml.config_shop_tab1);
        	break;
        }case 3:{
        	parser = context.getResources().getXml(R.xml.config_shop_tab3);
        	break;
        }
        }
        // On any parse error items is replaced with an empty list, so a half-parsed list is never
        // shown.
        try {
			this.parseItems(parser);
		} catch (XmlPullParserException e) {
			Logger.logException(e);
        	this.items = new ArrayList();
		} catch (IOException e) {
			Logger.logException(e);
        	this.items = new ArrayList();
		} finally {
			// Releases the resource parser whether parsing finished or failed.
			parser.close();
		}
    }
    
    /**
     * Walks the XML event by event until END_DOCUMENT and adds one ExchangeItem per definition
     * start tag, ignoring every other event. Attributes are read by index, so each definition must
     * list id, kind, payType, coin, chip, money, cash, amount, name and desc in exactly that
     * order.
     */
    private void parseItems(
    		XmlPullParser parser)throws IOException, XmlPullParserException{
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            switch(parser.getEventType()){
            case XmlPullParser.START_TAG:{
            	if("definition".equals(parser.getName())){
            		String id = parser.getAttributeValue(0);
            		String kind = parser.getAttributeValue(1);
            		String payType = parser.getAttributeValue(2);
            		String coin = parser.getAttributeValue(3);
            		String chip = parser.getAttributeValue(4);
            		String money = parser.getAttributeValue(5);
            		String cash = parser.getAttributeValue(6);
            		String amount = parser.getAttributeValue(7);
            		String name = parser.getAttributeValue(8);
            		String desc = parser.getAttributeValue(9);
            		this.items.add(new ExchangeItem(id, kind, payType, coin, chip, money, cash, amount, name, desc));
            	}
            	break;
            }}
            // Advancing on every pass, including events the switch ignores, keeps the loop moving
            // to END_DOCUMENT.
            parser.next();
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows while items is null.
        return items == null ? 0 : items.size();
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
        	// The row layout is chosen by screenHeight: below 800 uses layout 1, 800 to 1023 uses
        	// layout 2, and 1024 or more uses layout 3. A recycled row keeps the layout it was
        	// inflated with.
        	if (GamePrefs.screenHeight < 800){
        		convertView = inflater.inflate(R.layout.activity_shopitem1, null);
        	} else if (GamePrefs.screenHeight < 1024){
        		convertView = inflater.inflate(R.layout.activity_shopitem2, null);
        	} else {
        		convertView = inflater.inflate(R.layout.activity_shopitem3, null);
        	}
        }
        ExchangeItem item = (ExchangeItem) items.get(position);
        switch(tab){
        case 1:{
            // Tab 1 maps the item's kind to a drawable.
            ImageView imageViewA = (ImageView) convertView.findViewById(R.id.imageView1);
            imageViewA.setImageResource(ItemConfig.getItemDrawable(item.kind));
        	break;
        }case 3:{
        	// Images are chosen by row position, not by item: position 3 shows d5, and the array
        	// has six entries, so tab 3's config can hold at most six definitions before getView
        	// throws.
        	int[] drawableIds = new int[]{
        			R.drawable.d1,
        			R.drawable.d2,
        			R.drawable.d3,
        			R.drawable.d5,
        			R.drawable.d6,
        			R.drawable.d7,
        	};
            ImageView imageViewA = (ImageView) convertView.findViewById(R.id.imageView1);
            imageViewA.setImageResource(drawableIds[position]);
        	break;
        }}
        TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
        textView1.setText(item.name);
        ImageView imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
        Bitmap bitmap = GameResources.drawItemIcon(item, context.getResources());
        imageView2.setImageBitmap(bitmap);
        TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
        textView2.setText(item.desc);
        ImageButton imageButton1 = (ImageButton) convertView.findViewById(R.id.imageButton1);
        imageButton1.setImageResource(R.drawable.btn_shop_buy);
        // Every row in this adapter is buyable; no sold state is checked.
        imageButton1.setOnClickListener(new ExchangeClickListener(item, context, -1));
        return convertView;
    }

}
