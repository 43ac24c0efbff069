/*
 * Click listener that dismisses the confirm dialog and then starts ShopActivity with an explicit
 * intent, using the walking view's context.
 */
package com.obrabex.apps.rabbit.view;

import android.content.Intent;
import android.view.View;

import com.obrabex.apps.rabbit.ShopActivity;
import com.obrabex.apps.rabbit.dialog.ConfirmDialog;

class ShopClickListener implements View.OnClickListener {
	final WalkingView view;
	private final ConfirmDialog dialog;
	
	ShopClickListener(WalkingView view, ConfirmDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
		Intent i = new Intent();
		i.setClass(view.context, ShopActivity.class);
		view.context.startActivity(i);
	} 
}
