/*
 * Animation listener that hides the play screen's tip image once its animation finishes; the start
 * and repeat callbacks do nothing.
 */
package com.obrabex.apps.rabbit;

import android.view.View;
import android.view.animation.Animation;

class Play4HideAnimationListener implements Animation.AnimationListener {

	final Play4Activity activity;
	
    Play4HideAnimationListener(Play4Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the image also stops taking space in the layout.
        activity.tipImage.setVisibility(View.GONE);        
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
