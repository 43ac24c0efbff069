/*
 * Click handler that only dismisses its purchase confirmation dialog, leaving chips, inventory
 * counts and the board as they were.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.BuyConfirmDialog;

class Play4DismissListener implements View.OnClickListener {

    final Play4Activity activity;
    private final BuyConfirmDialog dialog;
    
    Play4DismissListener(Play4Activity activity, BuyConfirmDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
