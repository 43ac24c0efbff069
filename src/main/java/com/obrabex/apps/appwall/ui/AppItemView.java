/*
 * Builds one row of the app wall in code: a scaled icon, a weighted column holding a one-line
 * title and a two-line description, and an action button on the right. The constructor lays the
 * views out once. bind fills them from an AppTask, checks whether its package is installed, and
 * picks the button label and background from task.status and that check. The same
 * ItemClickListener logic is attached to both the row and the button, so tapping either one acts
 * the same way.
 */
package com.obrabex.apps.appwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrabex.apps.appwall.model.AppTask;
import com.obrabex.apps.appwall.util.ImageLoader;
import com.obrabex.apps.appwall.util.ScreenUtil;
import com.obrabex.apps.appwall.util.Utils;

public class AppItemView extends LinearLayout {

    private ImageView icon;
    private TextView titleView;
    private TextView descView;
    private Button actionButton;
    
    public AppItemView(Context context) {
        super(context);
        initViews(context);
        // With a weight sum of 1 and the label column as the only child weighted 1, the column
        // takes all the width left after the fixed-size icon and button.
        setWeightSum(1.0f);
    }
    
    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        
        icon = new ImageView(context);
        LayoutParams iconLayoutParams = new LayoutParams(ScreenUtil.scale(60), ScreenUtil.scale(60));
        icon.setLayoutParams(iconLayoutParams);
        addView(icon);
        
        LinearLayout labelContainer = new LinearLayout(context);
        LayoutParams labelContainerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.scale(60), 1);
        // The left margin of 5 is in raw pixels, unlike the top and bottom margins, which go
        // through ScreenUtil.scale.
        labelContainerLayoutParams.setMargins(5, ScreenUtil.scale(10), 0, ScreenUtil.scale(10));
        labelContainer.setLayoutParams(labelContainerLayoutParams);
        labelContainer.setOrientation(LinearLayout.VERTICAL);
        
        titleView = new TextView(context);
        titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.scale(24), 1));
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine();
        titleView.setTextSize(18);
        labelContainer.addView(titleView);
        
        descView = new TextView(context);
        descView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.scale(36), 2));
        descView.setTextColor(Color.DKGRAY);
        descView.setMaxLines(2);
        labelContainer.addView(descView);
        
        addView(labelContainer);
        
        actionButton  = new Button(context);
        LayoutParams buttonLayoutParams = new LayoutParams(ScreenUtil.scale(80), ScreenUtil.scale(40));
        actionButton.setLayoutParams(buttonLayoutParams);
        actionButton.setTextSize(14);
        actionButton.setSingleLine();
        actionButton.setTextColor(Color.WHITE);
        addView(actionButton);
    }
    
    public void bind(Context context, AppTask task) {
        new ImageLoader().display(context, task.iconUrl, icon);
        titleView.setText(task.title);
        descView.setText(task.description);
        // Install state is read once here and captured in both listeners, so it stays fixed until
        // the next bind.
        boolean isInstalled = Utils.isPackageInstalled(context, task.packageName);
        this.setOnClickListener(new ItemClickListener(this, context, task, isInstalled));
        actionButton.setOnClickListener(new ItemClickListener(this, context, task, isInstalled));
        // The red background is set again on every bind so that a gray one set by an earlier bind
        // of this view does not stay.
        actionButton.setBackgroundDrawable(ScreenUtil.loadDrawable(context, "VCW_red.png"));
        switch(task.status) {
        case 0: // 待完成
            if(isInstalled) {
                actionButton.setText("打开应用");
            } else {
                actionButton.setText("开始任务");
            }
            break;
        case 1: // 待领取
            actionButton.setText("领取奖励");
            break;
        case 2: // 已领取
            if(isInstalled) {
                actionButton.setText("打开应用");
            } else {
                actionButton.setText("已领取");
                actionButton.setBackgroundDrawable(ScreenUtil.loadDrawable(context, "VCW_gray.png"));
            }
            break;
        // Any other status leaves whatever button text an earlier bind set, or none on a fresh
        // view.
        default:
            
        }
        
    }
}
