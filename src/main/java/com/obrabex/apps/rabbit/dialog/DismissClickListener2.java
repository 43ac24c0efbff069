package com.obrabex.apps.rabbit.dialog;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	
final ActivityCenterDialog dialog;
	
	DismissClickListener2(ActivityCenterDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		
	}

}
