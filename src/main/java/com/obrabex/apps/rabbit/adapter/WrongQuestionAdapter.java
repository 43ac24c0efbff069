/*
 * Fills the wrong-answer review list with one row per KeyValue, showing its key and value in two
 * texts over backgrounds that alternate by position. Rows come from dialog_reviewitem and are
 * rebound on every getView call.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.data.KeyValue;

import java.util.List;

public class WrongQuestionAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;

    public WrongQuestionAdapter(Context context, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so its size at each call decides the row count.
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
            convertView = inflater.inflate(R.layout.dialog_reviewitem, null);
        }
        // Both branches set a background, so a recycled row always takes the shading of its new
        // position.
        if(position % 2 == 0){
        	convertView.setBackgroundResource(R.drawable.report_itemback1);
        } else {
        	convertView.setBackgroundResource(R.drawable.report_itemback2);
        }
        // Elements must be KeyValue, or the cast throws ClassCastException.
        KeyValue item = (KeyValue)items.get(position);
        ((TextView) convertView.findViewById(R.id.textView1)).setText(item.key);
        ((TextView) convertView.findViewById(R.id.textView2)).setText(item.value);
        return convertView;
    }
}
