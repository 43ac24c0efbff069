/*
 * Adapts IntCallback to Play4Activity: a selected index goes to showQuestion with the second
 * argument always 0.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.actions.IntCallback;

class Play4WordPickListener implements IntCallback {

	final Play4Activity activity;
	
    Play4WordPickListener(Play4Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onWordSelected(int index) {
        activity.showQuestion(index, 0);
    }

}
