/*
 * Feeds a list of ActCenterItem entries to a list view and fills each reused row from the entry at
 * its position. getView picks an image banner or a text card by type, sets the corner tag by
 * badge, and attaches a click listener carrying this adapter and the entry. Those listeners read
 * context from this adapter, so the adapter must outlive its rows' clicks.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.data.ActCenterItem;

import java.util.List;

/**
 * Lists activity-center entries. type selects the row style and badge the corner tag.
 */
public class ActivityCenterAdapter extends BaseAdapter {
	/**
	 * Package-private so ActivityButtonClickListener and ActivityItemClickListener can read it
	 * when a click happens.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * May be null: getCount then reports 0 and getItem returns null, so the list asks for no rows.
	 */
	private List items;

	public ActivityCenterAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated only when there is no view to reuse, so cases 1 and 2 below must set the
			// visibility of both layout1 and button2 each time.
			convertView = inflater.inflate(R.layout.dialog_activity_center_item, null);
		}
		
		RelativeLayout layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
		
		ImageView back = (ImageView) convertView.findViewById(R.id.imageViewBack);
		ImageView tipView = (ImageView) convertView.findViewById(R.id.imageView1);
		TextView title = (TextView)convertView.findViewById(R.id.textViewTitle);
		TextView content = (TextView)convertView.findViewById(R.id.textViewContent);
		Button button = (Button)convertView.findViewById(R.id.imageButton1);
		ImageButton button2 = (ImageButton) convertView.findViewById(R.id.imageButton2);
		
		// Cast without a check, so the list must hold only ActCenterItem objects.
		ActCenterItem detail = (ActCenterItem)items.get(position);
		
		// 1 is an image-only banner: img is passed to ImageLoader as the image source, and
		// the image is the click target. 2 is a text card with title, content and an optional
		// button. Other values leave the row's views as they were.
		switch(detail.type){
		case 1:
			layout1.setVisibility(View.GONE);
			button2.setVisibility(View.VISIBLE);
			new ImageLoader().load(context, detail.img, button2);
			button2.setOnClickListener(new ActivityItemClickListener(this,detail));
			break;
		case 2:
			layout1.setVisibility(View.VISIBLE);
			back.setBackgroundResource(R.drawable.active_item_back);
			button2.setVisibility(View.GONE);
			
			// badge 1 shows the new drawable and 2 the hot drawable; 0 and any other value hide
			// the tag.
			switch(detail.badge){
			case 0:
				tipView.setVisibility(View.GONE);
				break;
			case 1:
				tipView.setVisibility(View.VISIBLE);
				tipView.setImageResource(R.drawable.active_new);
				break;
			case 2:
				tipView.setVisibility(View.VISIBLE);
				tipView.setImageResource(R.drawable.active_hot);
				break;
			default:
				tipView.setVisibility(View.GONE);
				break;
			}
			title.setText(detail.title);
			// The two ideographic spaces indent the first line of the description.
			content.setText("　　" + detail.desc);
			
			// A new listener is attached on each bind, so a reused row's button always acts on its
			// current entry.
			if(detail.showButton){
				// Adding an empty string makes a null buttonText show as the text null instead of
				// passing null.
				button.setText(detail.buttonText + "");
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new ActivityButtonClickListener(this, detail));
			}else{
				button.setVisibility(View.GONE);
			}
			
			break;
		default:
			break;
		}
		
		return convertView;
	}
}
