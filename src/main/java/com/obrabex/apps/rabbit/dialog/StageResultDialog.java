/*
 * Single-player stage prompt with two variants. Type 1 follows a stage with next and QQ login
 * buttons, and type 2 follows the last trial level with retry and QQ login buttons. The caller
 * supplies both button actions through setButtonListeners.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.stat.h;
import com.obrabex.apps.rabbit.R;

public class StageResultDialog extends Dialog{
		
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView messageView;
	
	public StageResultDialog(Context context,int type){
		super(context, R.style.nobackdialog2);
		this.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		
		LayoutInflater flater = LayoutInflater.from(context);
		
		// type must be 1 or 2; any other value leaves view null, and the findViewById call below
		// throws NullPointerException.
		View view = null;
		if(type == 1){
			view = flater.inflate(R.layout.dialog_caizi_danji_next, null);
		}
		else if(type == 2){
			view = flater.inflate(R.layout.dialog_caizi_danji_finish, null);
		}
		
		leftButton = (ImageButton)view.findViewById(R.id.imageButtonLeft);
		rightButton = (ImageButton)view.findViewById(R.id.imageButtonRight);
		
		messageView = (TextView)view.findViewById(R.id.textView1);
		
		// The image and text set here replace the layout's own; only the left button's image
		// differs between the two types.
		if(type == 1){
			leftButton.setImageResource(R.drawable.btn_next);
			rightButton.setImageResource(R.drawable.caizi_qqlogin);
			
			messageView.setText("使用QQ登陆,可获得更好游戏体验!\n更可与好友进行实时对战哟!~");
		}
		else if(type == 2){
			leftButton.setImageResource(R.drawable.caizi_retry);
			rightButton.setImageResource(R.drawable.caizi_qqlogin);
			messageView.setText("试玩换卡已全部通关\n使用QQ登陆可体验更多精彩关卡!\n更可与好友进行对战~");
		}
		
		this.setContentView(view);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(false);
		
		h.a(context, "login_show_num");
	}
	
	/**
	 * Call after construction; until then, neither button reacts.
	 */
	public void setButtonListeners(View.OnClickListener leftListener, View.OnClickListener rightListener){
		leftButton.setOnClickListener(leftListener);
		rightButton.setOnClickListener(rightListener);
	}
}
