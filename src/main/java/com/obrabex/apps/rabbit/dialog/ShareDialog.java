/*
 * Bottom sheet offering share targets for a link built at construction. The four-argument
 * constructor adds id, mainLevel and subLevel query parameters and uses heading type 2, while the
 * two-argument one uses the bare link and type 1. initView places the window and wires the
 * buttons. Only buttons 2 and 3 share, each passing the stored URL and shareSource to
 * shareWebpage, and they differ only in the boolean they pass.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.WeChatShare;
import com.obrabex.apps.rabbit.config.AppConfig;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private ImageButton shareButton1 = null;
	private ImageButton shareButton2 = null;
	private ImageButton shareButton3 = null;
	private ImageButton shareButton4 = null;
	private ImageButton closeButton = null;
	
	private Context context = null;
	/**
	 * Set in a constructor before initView runs, since initView logs it and onClick shares it.
	 */
	private String shareUrl = null;
	private String shareSource = null;

	public ShareDialog(Context context, String shareSource, String mainLevel, String subLevel) {
		super(context, R.style.nobackdialog3);
		this.context = context;
		this.shareSource = shareSource;
		// mainLevel appears twice: once appended to AppConfig.shareIdPrefix as the id and again as
		// its own parameter. For example, mainLevel "3" and subLevel "7" give an id of the prefix
		// followed by 3, then &mainLevel=3&subLevel=7.
		this.shareUrl = "http://share-host.example/common/mobile_crossword.ngi" + "?id=" + AppConfig.shareIdPrefix + mainLevel + "&mainLevel=" + mainLevel + "&subLevel=" + subLevel;
		initView(2);
	}
	
	public ShareDialog(Context context, String shareSource) {
		super(context, R.style.nobackdialog3);
		this.context = context;
		this.shareSource = shareSource;
		this.shareUrl = "http://share-host.example/common/mobile_crossword.ngi";
		initView(1);
	}
	
	/**
	 * type picks the heading text: 1 and 2 set different texts, and any other value keeps the
	 * layout's own text.
	 */
	private void initView(int type){
		Logger.logError("分享URL = " + shareUrl);
		
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.dialogMoveUpAnimation);

		// With gravity BOTTOM the window is anchored to the bottom of the screen;
		// onWindowAttributesChanged applies the edited params to it.
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = -1000;

		params.gravity = Gravity.BOTTOM;
		this.onWindowAttributesChanged(params);

		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
		
		if(type == 1)
			((TextView)contentView.findViewById(R.id.textView1)).setText("炫耀一下");
		else if(type == 2)
			((TextView)contentView.findViewById(R.id.textView1)).setText("大神帮帮忙");
		shareButton1 = (ImageButton) contentView.findViewById(R.id.imageButton1);
		shareButton2 = (ImageButton) contentView.findViewById(R.id.imageButton2);
		shareButton3 = (ImageButton) contentView.findViewById(R.id.imageButton3);
		shareButton4 = (ImageButton) contentView.findViewById(R.id.imageButton4);
		closeButton = (ImageButton) contentView.findViewById(R.id.imageButton5);
		
		shareButton1.setOnClickListener(this);
		shareButton2.setOnClickListener(this);
		shareButton3.setOnClickListener(this);
		shareButton4.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		// Buttons 1 and 4 keep their listeners but are hidden, and their onClick cases do nothing.
		shareButton1.setVisibility(View.GONE);
		shareButton4.setVisibility(View.GONE);
		
		// Minimum width is given in pixels, so the content asks for at least 1080 pixels whatever
		// the screen density.
		contentView.setMinimumWidth(1080);
		setContentView(contentView);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.imageButton1:
				break;
			case R.id.imageButton2:
				// The dialog is dismissed before sharing starts. context must be an Activity, or
				// the cast throws ClassCastException. The transaction id is a prefix plus the
				// current time in milliseconds, so repeated taps send different ids.
				dismiss();
				WeChatShare.shareWebpage((Activity)context, shareUrl, "id1" + System.currentTimeMillis(), false, shareSource);
				break;
			case R.id.imageButton3:
				dismiss();
				WeChatShare.shareWebpage((Activity)context, shareUrl, "id2" + System.currentTimeMillis(), true, shareSource);
				break;
			case R.id.imageButton4:
				break;
			case R.id.imageButton5:
				dismiss();
				break;
		}
	}
}
