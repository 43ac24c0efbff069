/*
 * Finishes the list activity when the back button built by ListLayout is tapped.
 */
package com.obrabex.apps.appwall;

import android.view.View;

//返回
class ListBackListener implements View.OnClickListener {    
	final ListLayout layout;
    
    ListBackListener(ListLayout layout) {
    	this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.activity.finish();
    }    
}
