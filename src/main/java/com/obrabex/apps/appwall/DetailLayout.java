/*
 * Builds the whole task detail screen in code as one vertical column. Each widget that later needs
 * data is stored in a field of the owning VCWDetailActivity, so the activity must not touch those
 * fields before this constructor has run. initViews fixes the top-to-bottom order: title bar, icon
 * with title, size and message, a divider, condition text, action button, a hidden progress bar,
 * an introduction header, the scrollable introduction text and a sideways strip of gift images.
 * Most sizes go through ScreenUtil.scale, while small margins and paddings are raw pixel values.
 */
package com.obrabex.apps.appwall;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.ScreenUtil;
import com.obrabex.apps.appwall.ui.ProgressView;

class DetailLayout extends LinearLayout {    
	/**
	 * Owning activity: initViews writes its widgets into this activity, and DetailBackListener
	 * reads it to finish the screen.
	 */
	final VCWDetailActivity activity;
    
    public DetailLayout(VCWDetailActivity activity, Context context) {        
		super(context);
		
        this.activity = activity;

        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(0xfff1f1ef);
        
        // Orientation and background are set before any child exists, and the order of addView
        // calls inside initViews is the order on screen.
        this.initViews(context);
    }
    
    private void initViews(Context context) {
    	this.buildTopBar(context);
    	
    	this.buildAppInfo(context);
    	
    	// 分割条
    	ImageView splitLine = new ImageView(context);
        // The line is one pixel high and has 10 pixel side margins, so it stops short of both
        // edges.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
        		1);
        lp.setMargins(10, 0, 10, 0);
        splitLine.setLayoutParams(lp);
        splitLine.setBackgroundColor(0xffdddddd);
        this.addView(splitLine);
    	
        this.activity.conditionView = new TextView(context);        
        this.activity.conditionView.setTextColor(0xffacacac);        
        this.activity.conditionView.setPadding(10, 0, 10, 0);        
        this.addView(this.activity.conditionView);
        
        this.activity.actionButton = new Button(context);
        this.activity.actionButton.setBackgroundDrawable(ScreenUtil.loadDrawable(context, "VCW_button.png"));
        this.activity.actionButton.setTextColor(0xffffffff);
        this.activity.actionButton.setTextSize(18);
        // The button is scale(40) high with no vertical margin, and the progress bar below is
        // sized to take up the same band.
        lp = new LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.scale(40));
        lp.setMargins(10, 0, 10, 0);
        this.activity.actionButton.setLayoutParams(lp);
        this.addView(this.activity.actionButton);

        this.activity.progressBar = new ProgressView(context);
        // The bar's scale(40) - 20 plus its 10 pixel top and bottom margins adds back up to
        // scale(40). For example, if scale(40) is 60, the bar is 40 pixels inside a 60 pixel band.
        lp = new LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.scale(40) - 20);
        lp.setMargins(10, 10, 10, 10);
        this.activity.progressBar.setLayoutParams(lp);
        // Because the bar starts as GONE, it takes no space until the activity makes it visible.
        this.activity.progressBar.setVisibility(View.GONE);
        this.addView(this.activity.progressBar);
        
        LinearLayout hLayout = new LinearLayout(context);
        hLayout.setOrientation(HORIZONTAL);
        lp = new LayoutParams(LayoutParams.FILL_PARENT,
        		LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 0);
        hLayout.setLayoutParams(lp);
        // The header row is the label followed by a one pixel line that fills the rest of the
        // width, and centre gravity lines the two up vertically.
        hLayout.setGravity(Gravity.CENTER);
        
        TextView tips = new TextView(context);
        tips.setText("应用介绍:");
        tips.setTextColor(0xff323232);
        hLayout.addView(tips);
        splitLine = new ImageView(context);
        splitLine.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
        splitLine.setBackgroundColor(0xffdddddd);
        hLayout.addView(splitLine);
        
        this.addView(hLayout);
        
        ScrollView tipsScrollView = new ScrollView(context);
        // Weight 1 lets this scroll view take all the height left after its fixed-size siblings.
        // Long introduction text then scrolls instead of pushing the gift strip below it off the
        // screen.
        LinearLayout.LayoutParams slp = new LayoutParams(LayoutParams.FILL_PARENT,
        		LayoutParams.WRAP_CONTENT, 1);
        tipsScrollView.setLayoutParams(slp);
        // The scrollbar stays drawn, so the reader can see that the text runs past the visible
        // area.
        tipsScrollView.setScrollbarFadingEnabled(false);

        this.activity.tipsView = new TextView(context);
        LinearLayout.LayoutParams lltp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        
        this.activity.tipsView.setLayoutParams(lltp);
        this.activity.tipsView.setTextColor(0xff323232);
        this.activity.tipsView.setPadding(10, 0, 10, 0);

        tipsScrollView.addView(this.activity.tipsView);
        this.addView(tipsScrollView);
        
        // Built last so that the gift strip sits below the weighted scroll area.
        this.buildGiftList(context);        
    }    

    /**
     * The bar is scale(50) high: a back button on the left, a title that takes the remaining width
     * through weight 1, and an invisible placeholder on the right.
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
        // A scale(30) square plus scale(10) margins on each side fills the bar's height. For
        // example, if scale gives 45, 15 and 75 for 30, 10 and 50, then 15 + 45 + 15 = 75.
        lp.setMargins(margin10, margin10, margin10, margin10);
        backButton.setLayoutParams(lp);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backButton.setBackgroundDrawable(ScreenUtil.loadDrawable(context, "VCW_back.png"));
        backButton.setOnClickListener(new DetailBackListener(this));
        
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
        // INVISIBLE, unlike GONE, keeps the placeholder's scale(60) width reserved, so the centred
        // title has occupied space at both ends.
        imageButton.setVisibility(View.INVISIBLE);
        
        topLayout.addView(imageButton);
        
        this.addView(topLayout);
    }
    
    private void buildAppInfo(Context context) {
        LinearLayout hLayout = new LinearLayout(context);
        hLayout.setOrientation(LinearLayout.HORIZONTAL);
        // scale(60) + 20 minus the 10 pixel top and bottom padding leaves exactly scale(60), which
        // is the icon's height.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.scale(60) + 20);
        hLayout.setLayoutParams(lp);
        hLayout.setPadding(10, 10, 10, 10);
        
        this.activity.iconView = new ImageView(context);
        lp = new LinearLayout.LayoutParams(ScreenUtil.scale(60), ScreenUtil.scale(60));
        
        this.activity.iconView.setLayoutParams(lp);
        // FIT_XY stretches any icon to the scale(60) square, whatever its own proportions.
        this.activity.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        hLayout.addView(this.activity.iconView);
        
        LinearLayout vLayout = new LinearLayout(context);
        vLayout.setOrientation(LinearLayout.VERTICAL);
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        vLayout.setLayoutParams(lp);
        vLayout.setPadding(10, 0, 10, 0);
        
        // title + size
        LinearLayout hlOfTitleSize = new LinearLayout(context);
        hlOfTitleSize.setOrientation(LinearLayout.HORIZONTAL);
        // The row is a fixed scale(26) high with bottom gravity, so the larger title and the
        // smaller size text both sit on its bottom edge.
        lp = new LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.scale(26));
        hlOfTitleSize.setLayoutParams(lp);
        hlOfTitleSize.setGravity(Gravity.BOTTOM);
        
        this.activity.titleView = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        this.activity.titleView.setLayoutParams(lp);
        this.activity.titleView.setTextSize(20);
        // getTextSize returns pixels, so this records the 20 sp setting after conversion for the
        // device.
        Logger.logError("TextSize = " + this.activity.titleView.getTextSize());
        this.activity.titleView.setTextColor(0xff363636);
        // A single line stops a long app name from growing the fixed-height row.
        this.activity.titleView.setSingleLine();
        hlOfTitleSize.addView(this.activity.titleView);

        this.activity.sizeView = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A scale(10) left margin separates the size text from the end of the title.
        lp.setMargins(ScreenUtil.scale(10), 0, 0, 0);
        this.activity.sizeView.setLayoutParams(lp);
        this.activity.sizeView.setTextColor(0xffacacac);
        hlOfTitleSize.addView(this.activity.sizeView);
        
        vLayout.addView(hlOfTitleSize);

        //message
        this.activity.messageView = new TextView(context);
        // A fixed scale(34) height together with setMaxLines(2) keeps the message to at most two
        // lines inside the info row.
        lp = new LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.scale(34));
        this.activity.messageView.setLayoutParams(lp);
        this.activity.messageView.setTextColor(0xff323232);
        this.activity.messageView.setMaxLines(2);
        vLayout.addView(this.activity.messageView);

        hLayout.addView(vLayout);

        this.addView(hLayout);
    }
    
    private void buildGiftList(Context context) {
    	HorizontalScrollView hsv = new HorizontalScrollView(context);
        hsv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The strip is scale(210) + 6 high with a 5 pixel top margin, and the inner container
        // below gets the same height so that the images fill it vertically.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.scale(210) + 6);
        lp.setMargins(0, 5, 0, 0);
        hsv.setLayoutParams(lp);
        
        // The activity adds gift images here later; horizontal orientation inside the
        // HorizontalScrollView lets the strip scroll sideways once the images are wider than the
        // screen.
        this.activity.imageContainer = new LinearLayout(context);
        this.activity.imageContainer.setOrientation(LinearLayout.HORIZONTAL);
        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.scale(210) + 6);
        this.activity.imageContainer.setLayoutParams(lp);
        
        hsv.addView(this.activity.imageContainer);
        this.addView(hsv);
    }
}
