/*
 * Non-cancelable notice that every level has been cleared, with a single OK button whose action
 * the caller supplies.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;

public class NoMoreLevelsDialog extends Dialog{
	
	private ImageButton okButton;
	
	private TextView messageView;
	
	public NoMoreLevelsDialog(Context context) {     
		super(context, R.style.nobackdialog2);
		this.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		
		LayoutInflater flater = LayoutInflater.from(context);
		View view = flater.inflate(R.layout.dialog_caizi_lianwang_finish, null);
		
		okButton = (ImageButton)view.findViewById(R.id.imageButtonOK);
		
		messageView = (TextView)view.findViewById(R.id.textView1);
		// The doubled backslash prints one backslash in the face at the end of the text.
		messageView.setText("哇~太厉害了!\n当前所有关卡已被您打穿,暂无关卡可挑战.敬请期待新关卡推出  \\(^o^)/");
		
		this.setContentView(view);
		this.setCanceledOnTouchOutside(false);
		// With back and outside touches ignored, the user can close it only through the OK
		// listener.
		this.setCancelable(false);
	}
	
	/**
	 * Call after construction; without it, OK does nothing and the dialog stays open.
	 */
	public void setOkListener(View.OnClickListener listener){
		okButton.setOnClickListener(listener);
	}
	
	

}
