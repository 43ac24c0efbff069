package com.obrabex.apps.rabbit;

import android.content.DialogInterface;

class Play3DialogButtonListener implements DialogInterface.OnClickListener {
    Play3DialogButtonListener(Play3Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Positive retries the question swap and neutral re-enables choices. Other buttons only
        // dismiss, leaving the choices as they were.
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            activity.swapQuestion();
            break;
        case DialogInterface.BUTTON_NEUTRAL:
            activity.enableChoices();
            break;
        }
    }
    
    final Play3Activity activity;
}
