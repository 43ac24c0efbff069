/*
 * Fills the sign-in calendar grid with one cell per day, from 1 to totalDays, each showing an
 * image and text colour picked by that day's state in dayStates. Today is marked with its own
 * image and white text while it is still unsigned. All cells read the same SignInStatus passed to
 * the constructor, so changes to it appear after the grid is refreshed.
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
import com.obrabex.apps.rabbit.data.SignInStatus;

public class SignGridAdapter extends BaseAdapter{
	
	private SignInStatus status;
    private LayoutInflater inflater;
    
    public SignGridAdapter(Context context, SignInStatus status) {
        inflater = LayoutInflater.from(context);
        this.status = status;
    }
    
    @Override
    public int getCount() {
        // dayStates must hold at least totalDays entries, since getView indexes it by position.
        return status.totalDays;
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
			convertView = inflater.inflate(R.layout.dialog_sign_item, null);
		}
		ImageView iV = (ImageView)convertView.findViewById(R.id.IV);
		TextView tV = (TextView)convertView.findViewById(R.id.TV);
		// Each cell's image and text follow the state stored in dayStates for that day.
		switch(status.dayStates[position]){
		case 0:{
			// today is one-based: today 3 marks position 2, the third cell, with sign_2 and white
			// text.
			if (position == status.today - 1){
				iV.setImageResource(R.drawable.sign_2);
				// Colours are ARGB: 0xffffffff is opaque white and 0xff510205 an opaque dark red.
				tV.setTextColor(0xffffffff);
			} else {
				iV.setImageResource(R.drawable.sign_none);
				tV.setTextColor(0xff510205);
			}
			tV.setText("" + (position + 1));
			break;
		} case 1:{
			iV.setImageResource(R.drawable.sign_1);
			tV.setTextColor(0xff510205);
			// State 1 shows only the image, with no day number.
			tV.setText("");
			break;
		} case 2:{
			iV.setImageResource(R.drawable.sign_0);
			tV.setTextColor(0xff510205);
			tV.setText("" + (position + 1));
			break;
		}
		}
		return convertView;
	}
}
