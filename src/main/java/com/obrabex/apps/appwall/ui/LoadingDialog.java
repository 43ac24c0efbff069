/*
 * Shows a modal "loading data" label on a dark gray background that back and outside touches
 * cannot dismiss, so code must call dismiss, as TaskResponseHandler does on both its success and
 * error paths.
 */
package com.obrabex.apps.appwall.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_InputMethod);
        TextView textView = new TextView(context);
        textView.setText("数据加载中...");
        textView.setBackgroundColor(0xff444444);
        textView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(textView, layoutParams);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
