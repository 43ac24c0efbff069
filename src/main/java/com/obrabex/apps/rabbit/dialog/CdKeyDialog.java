/*
 * Dialog with a text field for a CD key, where OK submits the key through CdKeyRequest with a
 * CdKeyCallback and Cancel closes the dialog. The callback reads context and cdKeyInput back from
 * this object, so both stay package-private.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.CdKeyRequest;

public class CdKeyDialog extends Dialog implements View.OnClickListener{
	
	Context context;
	
	EditText cdKeyInput;
	
	public CdKeyDialog(Context context) {     
		super(context, R.style.nobackdialog2);
		this.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		this.context = context;		
		initView();
	}
	
	private void initView(){
		LayoutInflater flater = LayoutInflater.from(context);
		View view = flater.inflate(R.layout.dialog_cdkey, null);
		cdKeyInput = (EditText)view.findViewById(R.id.editText1);
		cdKeyInput.setBackgroundResource(R.drawable.feedback_contact_bg);
		ImageButton okButton = (ImageButton)view.findViewById(R.id.imageButton1);
		ImageButton cancelButton = (ImageButton)view.findViewById(R.id.imageButton2);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		this.setContentView(view);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			// Concatenating with "" turns the Editable into a String; empty input shows a prompt
			// and sends nothing.
			String cdKey = "" + cdKeyInput.getText();
			if(cdKey.equals("")){
				AppUtils.showToast(context,"请输入您的CDKey");
				break;
			}
			// The dialog stays open after submitting; the callback clears the field when the
			// server accepts the key.
			CdKeyRequest.submitCdKey(cdKey,new CdKeyCallback(this));
			break;
		case R.id.imageButton2:
			this.dismiss();
			break;
		}
	}
	
}
