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

/**
 * List adapter over the ExchangeItem rows that the constructor reads from R.xml.config_shop_tab4.
 */
public class ShopAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private List items;
    public ExchangeItem selectedItem;
    com.tencent.c.b.d listener;

    public ShopAdapter(Context context1, com.tencent.c.b.d listener1) {
        inflater = LayoutInflater.from(context1);
        items = new ArrayList();
        context = context1;
        listener = listener1;
        // The list is built once, here. On a parse error it is replaced with an empty list, so
        // rows added before the error are dropped and nothing is shown.
        XmlResourceParser xmlresourceparser = context1.getResources().getXml(R.xml.config_shop_tab4);
        try {
            parseItems(xmlresourceparser);
            return;
        } catch (XmlPullParserException xmlpullparserexception) {
            Logger.logException(xmlpullparserexception);
            items = new ArrayList();
            return;
        } catch (IOException ioexception) {
            Logger.logException(ioexception);
            items = new ArrayList();
        } finally {
            xmlresourceparser.close();
        }
    }

    /**
     * Walks pull-parser events until END_DOCUMENT. Each START_TAG named "definition" must
     * carry at least ten attributes, which are read by position, so their order in the XML fixes
     * the constructor arguments.
     */
    private void parseItems(XmlPullParser xmlpullparser) throws IOException, XmlPullParserException {
        while (xmlpullparser.getEventType() != XmlPullParser.END_DOCUMENT) {
            switch (xmlpullparser.getEventType()) {
            case XmlPullParser.START_DOCUMENT:
            default:
                break;

            case XmlPullParser.START_TAG:
                if ("definition".equals(xmlpullparser.getName())) {
                    String id = xmlpullparser.getAttributeValue(0);
                    String kind = xmlpullparser.getAttributeValue(1);
                    String payType = xmlpullparser.getAttributeValue(2);
                    String coin = xmlpullparser.getAttributeValue(3);
                    String chip = xmlpullparser.getAttributeValue(4);
                    String money = xmlpullparser.getAttributeValue(5);
                    String cash = xmlpullparser.getAttributeValue(6);
                    String amount = xmlpullparser.getAttributeValue(7);
                    String name = xmlpullparser.getAttributeValue(8);
                    String desc = xmlpullparser.getAttributeValue(9);
                    items.add(new ExchangeItem(id, kind, payType, coin, chip, money, cash, amount, name, desc));
                }
                break;
            }
            // The parser advances once per pass, including for tags that are skipped.
            xmlpullparser.next();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null. getView reads the list directly instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A recycled row view is reused as is, so every field below must be set on each call.
        if (view == null)
            view = inflater.inflate(R.layout.dialog_payitem, null);
        ExchangeItem exchangeitem = (ExchangeItem) items.get(i);
        // The first three positions get a different image from the rest.
        if (i < 3)
            ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(R.drawable.item11);
        else
            ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(R.drawable.item11_jian);
        ((TextView) view.findViewById(R.id.textView1)).setText(exchangeitem.name);
        Button button = (Button) view.findViewById(R.id.button1);
        // The division is integer, so the fraction is dropped: a price of 65 shows 6.00, and 60
        // also shows 6.00.
        button.setText("¥" + exchangeitem.cash / 10 + ".00");
        button.setOnClickListener(new ShopItemClickListener(this, exchangeitem));

        return view;
    }
}
