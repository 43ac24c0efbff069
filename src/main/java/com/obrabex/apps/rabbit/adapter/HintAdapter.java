/*
 * Fills a list with one row per Hint, each showing the hint's text over a choice background, or a
 * blank text on an empty background once the hint is used. Rows come from activity_play4item and
 * are rebound from the list on every getView call.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.ButtonTouchListener;
import com.obrabex.apps.rabbit.data.Hint;

import java.util.List;

public class HintAdapter extends BaseAdapter {
	
    LayoutInflater inflater;
    List items;
    Context context;
    
    public HintAdapter(Context context, List items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Always null, so callers must read Hint objects from their own list, not through the
        // adapter.
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.activity_play4item, null);
        }
        TextView textView = (TextView)convertView.findViewById(R.id.textView1);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView1);
        Hint hint = (Hint)items.get(position);
        // Both branches set the text and background, so a recycled row never keeps the previous
        // hint's look.
        if(hint.used){
        	textView.setText("");
        	imageView.setBackgroundResource(R.drawable.empty);
        } else {
        	textView.setText(hint.text);
        	imageView.setBackgroundResource(R.drawable.back_choice_0);
        }
        // A new touch listener is attached on each bind, replacing the one a recycled image held.
        imageView.setOnTouchListener(new ButtonTouchListener(context));
		return convertView;
	}
}
