/*
 * Supplies eight chapter icons for a menu grid, each locked or unlocked according to
 * GameState.chapterIndex. loadIcons fills lockIcons with locked images, then swaps in unlocked
 * images for the current chapter and every lower one. notifyDataSetChanged reruns loadIcons, so a
 * changed chapterIndex shows up on refresh. The row layout is chosen by screen width.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data.GameState;

public class SchoolIconAdapter extends BaseAdapter {

	int[] lockIcons;
	LayoutInflater inflater;
	
	public SchoolIconAdapter(Context context){
		inflater=LayoutInflater.from(context);
		loadIcons();
	}
	
	private void loadIcons(){
		lockIcons=new int[8];
		
		lockIcons[0]=R.drawable.school0_lock;
		lockIcons[1]=R.drawable.school1_lock;
		lockIcons[2]=R.drawable.school2_lock;
		lockIcons[3]=R.drawable.school3_lock;
		lockIcons[4]=R.drawable.school4_lock;
		lockIcons[5]=R.drawable.school5_lock;
		lockIcons[6]=R.drawable.school6_lock;
		lockIcons[7]=R.drawable.school7_lock;
		
		//当前章节及之前的学校都解锁（各分支有意贯穿）
		switch(GameState.chapterIndex){
			// For chapterIndex 2, the switch enters at case 2 and falls through cases 1 and 0,
			// unlocking icons 0 to 2 and leaving 3 to 7 locked. A value outside 0 to 7 unlocks
			// none.
			case 7:lockIcons[7]=R.drawable.school7;
			case 6:lockIcons[6]=R.drawable.school6;
			case 5:lockIcons[5]=R.drawable.school5;
			case 4:lockIcons[4]=R.drawable.school4;
			case 3:lockIcons[3]=R.drawable.school3;
			case 2:lockIcons[2]=R.drawable.school2;
			case 1:lockIcons[1]=R.drawable.school1;
			case 0:lockIcons[0]=R.drawable.school0;
		}
	}
	
	@Override
	public int getCount() {
		return lockIcons.length;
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
		if (null == convertView) {
			// Widths below 800 use item1, 800 to 1023 use item2, and 1024 and above use item3. The
			// choice is made only when inflating, so a recycled view keeps the layout it was built
			// with.
			if (GamePrefs.screenWidth < 800) {
				convertView = inflater.inflate(R.layout.activity_menu1item1, null);
			} else if (GamePrefs.screenWidth < 1024) {
				convertView = inflater.inflate(R.layout.activity_menu1item2, null);
			} else {
				convertView = inflater.inflate(R.layout.activity_menu1item3, null);
			}
		}
		
		((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(lockIcons[position]);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Icons are reloaded before super is called so that rows rebound after the notification
		// read the new icons.
		loadIcons();
		super.notifyDataSetChanged();
	}
}
