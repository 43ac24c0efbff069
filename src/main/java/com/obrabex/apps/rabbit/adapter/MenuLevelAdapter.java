/*
 * Lists the stages of one chapter, using the stage count from GamePrefs.levelsPerSchool. Each row
 * reads the stage's best score from GameState.bestScores. A stage with no score that is not the
 * current stage is drawn locked with empty images. Any other stage shows a grade label bitmap, an
 * alternating term image and stars for its score.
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

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.data.GameState;

public class MenuLevelAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int count;
	private int level;
	
	public MenuLevelAdapter(Context context,int level){
		inflater=LayoutInflater.from(context);
		// The level argument starts at 1, so level 1 reads levelsPerSchool[0] and bestScores[0];
		// passing 0 would index -1 and throw.
		this.level=level-1;
		this.count=GamePrefs.levelsPerSchool[this.level];
	}
	
	@Override
	public int getCount() {
		return count;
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
		
		if(null==convertView){
			 convertView = inflater.inflate(R.layout.activity_menu2item,null);
		}
		
		// For level 0, position 3 with score 0, the row is unlocked only when chapterIndex is 0
		// and stageIndex is 3. Both branches set all three images and the background, so a
		// recycled row never keeps the previous stage's look.
		int score=GameState.bestScores[level][position];
		//未完成过，且不是当前可挑战的新关卡
		if(score==0 && 
		  ( level!=GameState.chapterIndex || position!=GameState.stageIndex)){
				((ImageView)convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.empty);
				((ImageView)convertView.findViewById(R.id.imageView2)).setImageResource(R.drawable.empty);
				((ImageView)convertView.findViewById(R.id.imageView3)).setImageResource(R.drawable.empty);
				((LinearLayout)convertView.findViewById(R.id.linearLayout1)).setBackgroundResource(R.drawable.lock);
		}else{//已完成过或者为新关卡
			// If buildGradeLabel throws, the label stays null and setImageBitmap(null) clears the
			// image instead of failing the row.
			Bitmap gradeLabel=null;
			try{
				gradeLabel=GameResources.buildGradeLabel(level,position);
			}catch(Exception e){
				
			}
			((ImageView)convertView.findViewById(R.id.imageView1)).setImageBitmap(gradeLabel);
			((ImageView)convertView.findViewById(R.id.imageView2)).setImageResource(position%2==0?R.drawable.term1:R.drawable.term2);
			((ImageView)convertView.findViewById(R.id.imageView3)).setImageResource(GameResources.starResId(score));
			((LinearLayout)convertView.findViewById(R.id.linearLayout1)).setBackgroundResource(R.drawable.class00);
			
		}
		
		return convertView;
	}

}
