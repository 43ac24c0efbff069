/*
 * Drives a progress dialog from the coin threads' messages. Code 0 shows it, code 1 adds two to
 * inventory slot 7 and then closes it, and code -1 only closes it.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.data.GameState;

class BattleProgressHandler extends Handler{
    
    private final Dialog dialog;
    
    BattleProgressHandler(Dialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        switch(msg.what){
        case 0:
            dialog.show();
            break;
        case 1:
            // Case 1 has no break and runs on into case -1. For example, slot 7 at 5 becomes 7
            // before the dialog closes.
            GameState.inventoryCounts[7] += 2;
            //将在后面清除对话框
        case -1:
            // The isShowing check means a -1 that arrives without a prior 0 leaves the unshown
            // dialog alone.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            break;
        }
    }
}
