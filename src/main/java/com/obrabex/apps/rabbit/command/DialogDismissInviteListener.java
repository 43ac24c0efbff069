/*
 * Dismisses its dialog and then sends a gift request through ShareManager with no callback, so the
 * outcome of that request is not observed here.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class DialogDismissInviteListener implements View.OnClickListener{
    
    private final Dialog dialog;
    private final Context context;
    
    DialogDismissInviteListener(Dialog dialog, Context context){
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        
        ShareManager.requestGift(context, null);
    }

}
