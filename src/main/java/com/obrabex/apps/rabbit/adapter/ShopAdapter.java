/*
 * Feeds a shop list from the XML resource config_shop_tab4. The constructor parses each
 * "definition" element into an ExchangeItem before any view is asked for, and getCount and getView
 * then read that list. Each row shows the item name, an image chosen by row position and a price
 * button that gets a fresh ShopItemClickListener for its item.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.data.ExchangeItem;
import com.obrabex.apps.rabbit.command.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShopAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * Raw list of ExchangeItem objects, filled once in the constructor and only read after that.
     */
    private List items;
    public ExchangeItem selectedItem;
    com.tencent.c.b.d listener;

    public ShopAdapter(Context context, com.tencent.c.b.d listener) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        this.context = context;
        this.listener = listener;
        XmlResourceParser parser = context.getResources().getXml(R.xml.config_shop_tab4);
        // A parse or I/O error replaces the list with an empty one, dropping any items read before
        // the error, so the shop then shows no rows at all.
        try {
            parseItems(parser);
        } catch (XmlPullParserException e) {
            Logger.logException(e);
            items = new ArrayList();
        } catch (IOException e) {
            Logger.logException(e);
            items = new ArrayList();
        } finally {
            // Closing in finally frees the resource parser on both success and failure.
            parser.close();
        }
    }

    /**
     * Walks pull-parser events until END_DOCUMENT. Each START_TAG named "definition" must
     * carry at least ten attributes, which are read by position, so their order in the XML fixes
     * the constructor arguments.
     */
    private void parseItems(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The current event is checked before next() is called, so the first START_DOCUMENT event
        // is seen as well. Any event other than a "definition" start tag, including its end tag
        // and text, is stepped over.
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            switch (parser.getEventType()) {
            case XmlPullParser.START_DOCUMENT:
            default:
                break;

            case XmlPullParser.START_TAG:
                if ("definition".equals(parser.getName())) {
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
                    items.add(new ExchangeItem(id, kind, payType, coin, chip, money, cash, amount, name, desc));
                }
                break;
            }
            parser.next();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers cannot get an item through the adapter and must rely on the
        // ExchangeItem handed to each row's click listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views, and every field below is set again, so no stale image,
        // name or listener stays from an earlier position.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.dialog_payitem, null);
        ExchangeItem item = (ExchangeItem) items.get(position);
        // Rows 0 to 2 use item11 and every later row uses item11_jian.
        if (position < 3)
            ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.item11);
        else
            ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.item11_jian);
        ((TextView) convertView.findViewById(R.id.textView1)).setText(item.name);
        Button button = (Button) convertView.findViewById(R.id.button1);
        // The label is item.cash divided by ten with ".00" added after it.
        button.setText("¥" + item.cash / 10 + ".00");
        // A new listener is attached on every bind, replacing the one from the row's earlier
        // position.
        button.setOnClickListener(new ShopItemClickListener(this, item));

        return convertView;
    }
}
