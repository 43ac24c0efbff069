/*
 * Renders one row per day of a gift calendar from a list of ItemBundle entries. Each row shows up
 * to three rewards picked from the bundle's counts array, then chooses its tip, check mark and
 * background by comparing its position with dayCount: past days, the current day and later days
 * look different. setRewardView turns an item index into a drawable and a name through ItemConfig.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.data.ItemBundle;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
	List items;
	private LayoutInflater inflater;
	/**
	 * Used as a 1-based day number: the row at position dayCount-1 is the current day.
	 */
	int dayCount;
	
	public GiftAdapter(Context context,List items, int dayCount){
		this.items = items;
		this.dayCount = dayCount;
		inflater = LayoutInflater.from(context);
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
		if(convertView==null){
			convertView = inflater.inflate(R.layout.dialog_getgiftitem, null);
		}
		
		LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.linearLayout1);
		ImageView tip = (ImageView)convertView.findViewById(R.id.tip);
		ImageView image1 = (ImageView)convertView.findViewById(R.id.item1);
		ImageView image2 = (ImageView)convertView.findViewById(R.id.item2);
		ImageView image3 = (ImageView)convertView.findViewById(R.id.item3);
		TextView text1 = (TextView)convertView.findViewById(R.id.itemText1);
		TextView text2 = (TextView)convertView.findViewById(R.id.itemText2);
		TextView text3 = (TextView)convertView.findViewById(R.id.itemText3);
		ImageView right = (ImageView)convertView.findViewById(R.id.right);
		
		// items from index 5 on are shown first, then indices 0-4; at most three slots
		ItemBundle item = (ItemBundle)items.get(position);
		int count=0;
		// Indices 5 and above are scanned first, skipping counts of zero or less. Example: counts
		// at index 2 = 3, index 6 = 1 and index 9 = 2 put item 6 in slot 1, item 9 in slot 2 and
		// item 2 in slot 3.
		for(int i=5;i<item.counts.length;i++){
			if(item.counts[i]<=0){
				continue;
			}
			
			// Index 8 is never shown.
			if(i!=4 && i!=8){
				count++;
				// Once count passes 3 no case matches, so further rewards are counted but not
				// shown.
				switch(count){
				case 1:
					setRewardView(i,item.counts[i],image1,text1);
					break;
				case 2:
					setRewardView(i,item.counts[i],image2,text2);
					break;
				case 3:
					setRewardView(i,item.counts[i],image3,text3);
					break;
				}
			}
		}
		
		int n = 0;
		// Second pass covers indices 0 to 3, stopping early when the array is shorter; index 4 is
		// excluded by the test below.
		for(n=0;n<5;n++){
			if(n>=item.counts.length){
				break;
			}
			if(item.counts[n]<=0){
				continue;
			}
			
			if(n!=4 && n!=8){
				count++;
				switch(count){
				case 1:
					setRewardView(n,item.counts[n],image1,text1);
					break;
				case 2:
					setRewardView(n,item.counts[n],image2,text2);
					break;
				case 3:
					setRewardView(n,item.counts[n],image3,text3);
					break;
				}
			}
		}
		// Cases fall through: count 0 blanks all three slots, 1 blanks slots 2 and 3, 2 blanks
		// slot 3, and 3 or more blanks none. This clears leftovers from a reused row.
		switch(count){
		case 0:
			image1.setImageResource(R.drawable.empty);
			text1.setText("");
		case 1:
			image2.setImageResource(R.drawable.empty);
			text2.setText("");
		case 2:
			image3.setImageResource(R.drawable.empty);
			text3.setText("");
			break;
		}
		
		// Example with dayCount 3: positions 0 and 1 are past days with the owned label and tick,
		// position 2 is the current day, and positions 3 and up are later days.
		if(position<dayCount-1){
			tip.setImageResource(R.drawable.text_own);
			right.setImageResource(R.drawable.right);
		}else{
			int[] dayLabels = new int[]{R.drawable.text_day1,R.drawable.text_day2,R.drawable.text_day3,R.drawable.text_day4,R.drawable.text_day5,R.drawable.text_day6,R.drawable.text_day7};
			// The label follows position directly: day1 for position 0 up to day7 for position 6.
			tip.setImageResource(dayLabels[position]);
			right.setImageResource(R.drawable.empty);
		}
		
		if(position<dayCount-1){
			layout.setBackgroundResource(R.drawable.back_gift_1);
		}else{
			if(position==dayCount-1){
				layout.setBackgroundResource(R.drawable.back_gift_2);
			}else{
				layout.setBackgroundResource(R.drawable.back_gift_3);
			}
		}
		
		return convertView;
	}
	
	/**
	 * item is an item index into ItemConfig, not a bundle; the count is appended right after the
	 * name with no separator.
	 */
	private void setRewardView(int item,int itemCount,ImageView image,TextView text){
		image.setImageResource(ItemConfig.getItemDrawable(item));
		text.setText(ItemConfig.getItemName(item)+itemCount);
	}
}
