/*
 * Non-cancelable busy dialog with a frame-animated icon and an optional caption, shown by
 * FinalReportDialog around server work.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;

public class WaitDialog extends Dialog {

	public WaitDialog(Context _context) {
		super(_context, R.style.nobackdialog2);
		initView(_context, "");
	}

	public WaitDialog(Context _context, String item) {
		super(_context, R.style.nobackdialog2);
		initView(_context, item);
	}
	
	private AnimationDrawable frameAnimation;
	
	private void initView(Context _context, String item) {
		View view = LayoutInflater.from(_context).inflate(R.layout.dialog_loading2,
				null);
		ImageView loadingIcon = (ImageView) view.findViewById(R.id.imageView1);
		// A null or empty caption leaves the layout's own text unchanged; the one-argument
		// constructor passes an empty one.
		if (item != null && !item.equals("")) {
			TextView text = (TextView) view.findViewById(R.id.textView1);
			text.setText(item);
		}
		setContentView(view);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		// The icon's background must be an AnimationDrawable or this cast throws; show starts the
		// animation after the window appears.
		frameAnimation = (AnimationDrawable) loadingIcon.getBackground();
	}
	
	@Override
	public void show() {
		super.show();
		frameAnimation.start();
	}

}
