/*
 * Applies a confirmed purchase from the buy dialog: mode 1 calls assignDecoys and mode 2 calls
 * revealHint, each only when the dialog reports canBuy.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.dialog.BuyConfirmDialog;

class Play4ItemUseListener implements View.OnClickListener{

    final Play4Activity activity;
    private final BuyConfirmDialog dialog;
    private final int mode;
    
    Play4ItemUseListener(Play4Activity activity, BuyConfirmDialog dialog, int mode) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Each use adds its amount to the activity's chips and takes the same amount from shared
        // inventory slot 10, 30 for mode 1 and 100 for mode 2; any other mode does nothing.
        if (dialog.canBuy) {
            if (mode == 1) {
                activity.assignDecoys();
                activity.chips += 30;
                GameState.inventoryCounts[10] -= 30;
            }else if (mode == 2) {
                activity.revealHint();
                activity.chips += 100;
                GameState.inventoryCounts[10] -= 100;
            }
        }
    }

}
