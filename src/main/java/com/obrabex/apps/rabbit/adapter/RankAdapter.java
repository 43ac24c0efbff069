/*
 * Fills a ranking list with one row per RankEntry, showing a rank image, a medal or drawn number,
 * the player's picture, name and stage count. The row at position myRank - 1 gets a highlight
 * background and the other rows alternate two backgrounds by position. Each getView call resets
 * visibility and every image and text, so recycled rows carry nothing over.
 */
package com.obrabex.apps.rabbit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.data.RankEntry;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	
	private List items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * One-based rank of the current player, used to pick the highlighted row; for example, myRank
     * 5 highlights position 4, and 0 or less highlights no row.
     */
    private int myRank;
    
    public RankAdapter(
    		Context context,
    		List items,
    		int myRank){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.myRank = myRank;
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_rankitem, null);
        }
        RankEntry entry = (RankEntry) items.get(position);
        LinearLayout layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
        // A recycled row may have been hidden elsewhere, so it is made visible again on each bind.
        layout_item.setVisibility(View.VISIBLE);
        if(position == myRank - 1){
        	layout_item.setBackgroundResource(R.drawable.back_rankme);
        } else if(position % 2 == 0){
        	layout_item.setBackgroundResource(R.drawable.back_rank0);
        } else if (position % 2 == 1){
        	layout_item.setBackgroundResource(R.drawable.back_rank1);
        }
        LinearLayout layout_bottom = (LinearLayout) convertView.findViewById(R.id.layout_bottom);
        // The bottom section is hidden on every row.
        layout_bottom.setVisibility(View.GONE);
        ImageView imageViewRank = (ImageView) convertView.findViewById(R.id.imageView1);
        ImageView imageViewMedal = (ImageView) convertView.findViewById(R.id.imageView2);
        ImageView imageViewPic = (ImageView) convertView.findViewById(R.id.imageView3);
        TextView textViewName = (TextView) convertView.findViewById(R.id.textViewName);
        TextView textViewLevel = (TextView) convertView.findViewById(R.id.textViewTitle);
        TextView textViewReward = (TextView) convertView.findViewById(R.id.textView2);
        // Ranks 1 to 3 get their own number images and an empty medal.
        switch(entry.rank){
        case 1:{
        	imageViewRank.setImageResource(R.drawable.num1);
        	imageViewMedal.setImageResource(R.drawable.empty);
        	break;
        }
        case 2:{
        	imageViewRank.setImageResource(R.drawable.num2);
        	imageViewMedal.setImageResource(R.drawable.empty);
        	break;
        }
        case 3:{
        	imageViewRank.setImageResource(R.drawable.num3);
        	imageViewMedal.setImageResource(R.drawable.empty);
        	break;
        }
        // Other ranks show a drawn gold number from the position, not the rank. For example,
        // position 9 shows 10.
        default:{
        	imageViewRank.setImageResource(R.drawable.num4);
        	// The bitmap is drawn new for each bind, so scrolling far creates one bitmap per row
        	// shown.
        	Bitmap bitmap = GameResources.drawGoldNumber(position + 1);
        	imageViewMedal.setImageBitmap(bitmap);
        	break;
        }
        }
        new ImageLoader().load(context, entry.icon, imageViewPic);
        // String concatenation turns a null name into the text "null" instead of throwing.
        textViewName.setText("" + entry.name);
        textViewLevel.setText(GameResources.levelTitle(entry.titleLevel));
        // Ends empty: this replaces the level title set on the line above.
        textViewLevel.setText("");
        // The stage count is shown with the 关 suffix, e.g. "12关".
        textViewReward.setText("" + entry.stageCount + "关");
        return convertView;
    }
}
