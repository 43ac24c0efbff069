/*
 * On any click, dismisses the dialog it was built with and does nothing else, the same as
 * DialogCloseListener.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener{
    
    private final Dialog dialog;
    
    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    
}
