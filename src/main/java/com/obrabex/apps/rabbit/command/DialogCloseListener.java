/*
 * Button listener that only dismisses the dialog given at construction, with no sound or other
 * side effect.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener{
    
    private final Dialog dialog;
    
    DialogCloseListener(Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
