/*
 * Shows a message text with OK and Cancel image buttons, where Cancel can be hidden for a
 * single-button prompt. Callers attach click behaviour afterwards through setButtonListeners,
 * because the constructor sets no listeners and a button without one does nothing when tapped.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;

public class ConfirmDialog extends Dialog {
	private ImageButton cancelButton;
	private ImageButton okButton;

	public ConfirmDialog(Context context, String content,
			boolean isHideCancelBtn) {
		super(context, R.style.nobackdialog2);
		getWindow().setWindowAnimations(R.style.dialogCenterAnimation);

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_normal, null);

		TextView textView = (TextView) v.findViewById(R.id.content);
		textView.setText(content);
		this.cancelButton = ((ImageButton) v.findViewById(R.id.imageButtonCancel));
		this.okButton = ((ImageButton) v.findViewById(R.id.imageButtonOK));
		// With GONE, the hidden Cancel button takes no layout space, so OK sits alone.
		if (isHideCancelBtn) {
			this.cancelButton.setVisibility(View.GONE);
		} else {
			this.cancelButton.setVisibility(View.VISIBLE);
		}
		setContentView(v);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	/**
	 * A null argument leaves that button's current listener unchanged rather than clearing it, so
	 * the call can be repeated to set one side at a time.
	 */
	public void setButtonListeners(android.view.View.OnClickListener cancelListener, android.view.View.OnClickListener confirmListener) {
		if (cancelListener != null) {
			this.cancelButton.setOnClickListener(cancelListener);
		}
		if (confirmListener != null){
			this.okButton.setOnClickListener(confirmListener);
		}
	}
}
