/*
 * Fills a list with one row per Friend, showing the friend's picture, name and, depending on mode,
 * a score line, plus a button whose icon follows the friend's state. getView inflates
 * activity_choosemodeitem1 only when no recycled view is passed in, then rebinds every widget from
 * the Friend at that position. The constructor stores the caller's list reference, so later
 * changes to that list show up after the list is refreshed. mode is set once and applies to every
 * row.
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
import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.data.Friend;

import java.util.List;

public class FriendAdapter extends BaseAdapter {
	
    private LayoutInflater inflater;
    Context context;
    /**
     * Raw list; getView casts each element to Friend, so an element of any other type throws
     * ClassCastException there.
     */
    private List items;
    /**
     * Fixed at construction; getView handles only 1 and 2, and any other value sets neither the
     * texts nor the button's click listener.
     */
    private int mode = 0;
    
    public FriendAdapter(
    		Context context,
    		List items,
    		int mode) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.mode = mode;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the Friend at position; an index outside 0 to getCount() - 1 throws from
        // List.get.
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a friend if the list is reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old widgets, so every field below must be set again for the new
        // position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_choosemodeitem1, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
        TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
        TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
        ImageButton imageButton = (ImageButton) convertView.findViewById(R.id.imageButton1);
        Friend friend = (Friend) items.get(position);
        // Mode 1 shows scoreM and scoreU joined by a colon, e.g. "3:12". Mode 2 hides the
        // second line.
        switch(mode){
        case 1:{
        	textView1.setText(friend.name);
        	textView2.setText(friend.scoreM + ":" + friend.scoreU);
        	// A new listener per bind replaces the one a recycled button held, so a click always
        	// refers to this row's friend.
        	imageButton.setOnClickListener(new ChooseItemClickListener(this, friend));
        	break;
        }case 2:{
        	textView1.setText(friend.name);
        	textView2.setVisibility(View.GONE);
        	imageButton.setOnClickListener(new ChooseItemClickListener(this, friend));
        	break;
        }
        }
    	// state picks the button icon. 1 and 2 share the "see" icon, and 3 and 5 share the
    	// "wait" icon.
    	switch(friend.state){
    	// A state outside 0 to 5 leaves the icon a recycled button already had.
    	case 0:{
    		imageButton.setImageResource(R.drawable.friend_accept);
    		break;
    	}case 1:{
    		imageButton.setImageResource(R.drawable.friend_see);
    		break;
    	}case 2:{
    		imageButton.setImageResource(R.drawable.friend_see);
    		break;
    	}case 3:{
    		imageButton.setImageResource(R.drawable.friend_wait);
    		break;
    	}case 4:{
    		imageButton.setImageResource(R.drawable.friend_pk);
    		break;
    	}case 5:{
    		imageButton.setImageResource(R.drawable.friend_wait);
    		break;
    	}}
    	// The picture is loaded from the icon url.
    	ImageLoader loader = new ImageLoader();
    	// A new ImageLoader is made for each row bind.
    	loader.load(context, friend.icon, imageView);
        return convertView;
    }
}
