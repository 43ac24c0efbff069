/*
 * Lists the sign-in rewards loaded from ConfigStore, one row each with an alternating background,
 * a gift image for the first four rows and a claim button. A row whose reward day is beyond
 * GameResources.signInStatus.receiveDay gets an active button wired to SignRewardClickListener;
 * others show the claimed button. The click path sends a claim request, and on success the
 * callback moves receiveDay and refreshes this adapter.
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
import com.obrabex.apps.rabbit.data2.ConfigStore;
import com.obrabex.apps.rabbit.data2.SignReward;
import com.obrabex.apps.rabbit.command.GameResources;

import java.util.List;

public class SignListAdapter extends BaseAdapter {
	
	Context context;
    private LayoutInflater inflater;
    private List items;
    
    public SignListAdapter(Context context) {
    	this.context = context;
    	this.inflater = LayoutInflater.from(context);
        // Loaded once here; rewards added to the config later are not shown until a new adapter is
        // made.
        this.items = ConfigStore.loadSignRewards(context);
    }
    
    @Override
    public int getCount() {
        return this.items.size();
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
			convertView = inflater.inflate(R.layout.dialog_sign_item2, null);
		}
        if(position  % 2 == 0){
        	convertView.setBackgroundResource(R.drawable.sign_reward_back1);
        } else {
            convertView.setBackgroundResource(R.drawable.sign_reward_back2);
        }
		ImageView iV = (ImageView)convertView.findViewById(R.id.IV);
		TextView tV = (TextView)convertView.findViewById(R.id.TV);
		ImageButton iB = (ImageButton)convertView.findViewById(R.id.IB);
		// Gift images follow row position, not reward data: row 2 shows sign_gift_21, and rows
		// from 4 on show the empty image.
		switch(position){
		case 0:{
			iV.setImageResource(R.drawable.sign_gift_7);
			break;
		} case 1:{
			iV.setImageResource(R.drawable.sign_gift_14);
			break;
		} case 2:{
			iV.setImageResource(R.drawable.sign_gift_21);
			break;
		} case 3:{
			iV.setImageResource(R.drawable.sign_gift_28);
			break;
		} default:{
			iV.setImageResource(R.drawable.empty);
			break;
		}
		}
		SignReward signReward = (SignReward)items.get(position);
		tV.setText("奖励:" + signReward.getRewardId());
		// For example, receiveDay 14 shows the day 7 and day 14 rewards as claimed and day 21 as
		// claimable.
		if(signReward.day > GameResources.signInStatus.receiveDay){
			iB.setImageResource(R.drawable.btn_sign_get);
			iB.setOnClickListener(new SignRewardClickListener(this, signReward));
		} else {
			iB.setImageResource(R.drawable.btn_sign_get_2);
			// Clears the listener a recycled button may still hold from an unclaimed row.
			iB.setOnClickListener(null);
		}
		return convertView;
	}
}
