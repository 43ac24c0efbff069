package com.obrabex.apps.rabbit;

import android.content.DialogInterface;

class Play3DialogClickListener implements DialogInterface.OnClickListener {
    Play3DialogClickListener(Play3Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Neutral returns the result and positive sends the round again. Any other button only
        // dismisses the dialog.
        switch (which) {
        case DialogInterface.BUTTON_NEUTRAL:
            activity.returnResult();
            break;
        case DialogInterface.BUTTON_POSITIVE:
            activity.submitRound();
            break;
        }
    }
    
    final Play3Activity activity;
}
