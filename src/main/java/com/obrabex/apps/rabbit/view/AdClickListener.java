/*
 * Forwards each tap on an AdView to its handleClick, after first calling h.a with the view's
 * context and the name "ad_obrabex_click".
 */
package com.obrabex.apps.rabbit.view;

import android.view.View;

class AdClickListener implements View.OnClickListener{
	final AdView view;
	
	AdClickListener(AdView view){
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		com.tencent.stat.h.a(view.context, "ad_obrabex_click");
		view.handleClick();
	}
}
