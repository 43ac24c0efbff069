/*
 * Blocking loading screen for play that cannot be left with the back key; pressing back instead
 * opens a confirm dialog whose listener is a PlayExitListener. The loading dialog and that confirm
 * dialog are tied together: showing or dismissing the loading dialog first closes the confirm
 * dialog if it is open.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.Dialogs;

/** 加载界面，按返回键时弹出逃跑确认框 */
public class LoadingDialog extends Dialog {

	Context context;
	Dialog confirmDialog;


	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading1, null);
		this.context = context;
		setContentView(v);
		setCanceledOnTouchOutside(false);
		/** 设置返回键不可退出 */
		setCancelable(false);
		/** 设置确认框*/
		confirmDialog = Dialogs.optionalConfirmDialog(context, "逃跑会扣除双倍金币哟,点击确认键继续游戏", new PlayExitListener(this, context), false);
		// The confirm dialog is built once here and reused for every back press.
		confirmDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
	}

	public void dismiss() {
		// Closes the escape prompt too, so it cannot stay on screen after loading ends.
		if ((this.confirmDialog != null) && (this.confirmDialog.isShowing())) {
			this.confirmDialog.dismiss();
		}
		super.dismiss();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.confirmDialog.show();
			// Returning false after showing the prompt means back never closes this dialog,
			// matching setCancelable(false).
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void show() {
		// A prompt left open from an earlier load is closed before this dialog is shown again.
		if ((this.confirmDialog != null) && (this.confirmDialog.isShowing())) {
			this.confirmDialog.dismiss();
		}
		if(this.context != null){
			super.show();
		}
	}
}
