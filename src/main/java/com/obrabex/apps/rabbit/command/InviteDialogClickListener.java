package com.obrabex.apps.rabbit.command;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obrabex.apps.rabbit.R;

class InviteDialogClickListener implements View.OnClickListener{
    
    private final Dialog dialog;
    private final boolean win;
    private final Context context;
    
    InviteDialogClickListener(Dialog dialog, boolean win, Context context) {
        this.dialog = dialog;
        this.win = win;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        // The close button and the first button both only dismiss.
        case R.id.IB_dialogWinClose:
        case R.id.IB_dialogWin1:
            dialog.dismiss();
            break;
        // A win posts a fixed boast with no callback. Otherwise a gift request is sent. The
        // dialog stays open in both cases.
        case R.id.IB_dialogWin2:
            if(win){
                ShareManager.shareStoryWithDesc(context,
                        "单挑无敌，我称第二，没人敢称第一~ 高手就是寂寞呀！！！", null);
            } else {
                ShareManager.sendGift(context, new InviteCancelCallback(this));
            }
            break;
        }
    }

    
    
}
