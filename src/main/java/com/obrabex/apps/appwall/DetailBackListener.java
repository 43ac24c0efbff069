/*
 * Closes the detail screen when the back button built by DetailLayout is tapped, by finishing the
 * activity that the layout holds.
 */
package com.obrabex.apps.appwall;

import android.view.View;

//返回
class DetailBackListener implements View.OnClickListener {    
    final DetailLayout layout;
    
    DetailBackListener(DetailLayout layout) {
    	this.layout = layout;
    }
    
    @Override
    public void onClick(View v) {        
        this.layout.activity.finish();
    }
}
