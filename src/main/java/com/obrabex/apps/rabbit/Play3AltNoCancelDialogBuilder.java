package com.obrabex.apps.rabbit;

import android.app.AlertDialog;
import android.content.Context;

class Play3AltNoCancelDialogBuilder extends AlertDialog.Builder {
    
    Play3AltNoCancelDialogBuilder(Play3Activity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public AlertDialog create() {
        // Forced at create time, so the back key or an outside touch cannot dismiss the dialog,
        // even after an earlier setCancelable(true).
        setCancelable(false);
        return super.create();
    }
    
    final Play3Activity activity;
}
