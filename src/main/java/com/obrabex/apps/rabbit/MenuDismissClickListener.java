/*
 * Click handler that closes the given ConfirmDialog and does nothing else. MenuActivity stays on
 * screen, unlike with MenuStartClickListener, which also opens MenuActivity1.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.dialog.ConfirmDialog;

class MenuDismissClickListener implements View.OnClickListener {
    final MenuActivity activity;

    MenuDismissClickListener(MenuActivity menuactivity, ConfirmDialog confirmdialog) {
        activity = menuactivity;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    private final ConfirmDialog dialog;
}
