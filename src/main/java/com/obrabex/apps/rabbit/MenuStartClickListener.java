/*
 * Confirm-button handler for MenuActivity's ConfirmDialog. It closes the dialog first, then opens
 * MenuActivity1, leaving MenuActivity underneath.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.view.View;

import com.obrabex.apps.rabbit.dialog.ConfirmDialog;

class MenuStartClickListener implements View.OnClickListener {
    final MenuActivity activity;

    MenuStartClickListener(MenuActivity menuactivity, ConfirmDialog confirmdialog) {
        activity = menuactivity;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, MenuActivity1.class);
        activity.startActivity(intent);
    }

    private final ConfirmDialog dialog;
}
