/*
 * Click listener that hands a button press straight to Play2Activity.forceQuit(), with no checks
 * of its own.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

class Play2ForceQuitListener implements View.OnClickListener {
    Play2ForceQuitListener(Play2Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.forceQuit();
    }
    
    final Play2Activity activity;
}
