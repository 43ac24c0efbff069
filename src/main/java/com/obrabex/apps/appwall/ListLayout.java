/*
 * Builds the task list screen in code: a scaled title bar with a back button, then a ListView. The
 * owning VCWListActivity receives that ListView through its listView field and ListCallback later
 * fills it, so the activity must not use listView before this constructor runs.
 */
package com.obrabex.apps.appwall;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.appwall.util.ScreenUtil;

class ListLayout extends LinearLayout {
    
	final VCWListActivity activity;
    
    public ListLayout(VCWListActivity activity, Context context) {        
        super(context);
        this.activity = activity;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(0xfff1f1ef);
        
        this.initViews(context);        
    }    

   private void initViews(Context context) {
       this.buildTopBar(context);
       
       this.activity.listView = new ListView(context);       
       this.activity.listView.setDividerHeight(2);
       this.activity.listView.setDivider(ScreenUtil.loadDrawable(context, "VCW_line.jpg"));
       // Weight 1 with WRAP_CONTENT lets the list take all the height left under the scale(50)
       // bar, and the 10 and 5 pixel margins keep it off the edges.
       LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
               LayoutParams.WRAP_CONTENT, 1);
       lp.setMargins(10, 5, 10, 5);
       this.activity.listView.setLayoutParams(lp);
       
       this.addView(this.activity.listView);
   }
   
   /**
    * Builds the same bar as the detail screen, except that its back button finishes the list
    * activity through ListBackListener.
    */
   private void buildTopBar(Context context) {
	   LinearLayout topLayout = new LinearLayout(context);
       topLayout.setOrientation(LinearLayout.HORIZONTAL);
       LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.scale(50));
       topLayout.setLayoutParams(lp);
       topLayout.setBackgroundDrawable(ScreenUtil.loadDrawable(context, "VCW_top.png"));
       
       ImageButton backButton = new ImageButton(context);
       lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(ScreenUtil.scale(30), ScreenUtil.scale(30)));
       int margin10 = ScreenUtil.scale(10);
       // A scale(30) square with scale(10) margins on every side spans the scale(50) height of the
       // bar.
       lp.setMargins(margin10, margin10, margin10, margin10);
       backButton.setLayoutParams(lp);
       backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
       backButton.setBackgroundDrawable(ScreenUtil.loadDrawable(context, "VCW_back.png"));
       backButton.setOnClickListener(new ListBackListener(this));
       
       topLayout.addView(backButton);
       
       TextView textView = new TextView(context);
       lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.scale(50), 1);
       textView.setLayoutParams(lp);
       textView.setGravity(Gravity.CENTER);
       textView.setTextSize(24);
       textView.setTextColor(0xffffffff);
       textView.setText("做任务拿礼包");
       
       topLayout.addView(textView);
       
       ImageButton imageButton = new ImageButton(context);
       lp = new LinearLayout.LayoutParams(ScreenUtil.scale(60), ScreenUtil.scale(40));
       imageButton.setLayoutParams(lp);
       // INVISIBLE keeps the scale(60) width reserved on the right, so the weighted, centred title
       // has occupied space at both ends.
       imageButton.setVisibility(View.INVISIBLE);
       
       topLayout.addView(imageButton);
       
       this.addView(topLayout);
   }
}
