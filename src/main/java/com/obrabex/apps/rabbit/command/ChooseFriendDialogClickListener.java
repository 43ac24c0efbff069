package com.obrabex.apps.rabbit.command;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obrabex.apps.rabbit.ChooseFriendActivity;
import com.obrabex.apps.rabbit.R;

class ChooseFriendDialogClickListener implements View.OnClickListener{
    
    private final Dialog dialog;
    private final boolean finish;
    private final Context context;
    private final String friendName;
    private final boolean win;
    
    ChooseFriendDialogClickListener(Dialog dialog, boolean finish, Context context, 
            String friendName, boolean win) {
        this.dialog = dialog;
        this.finish = finish;
        this.context = context;
        this.friendName = friendName;
        this.win = win;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        // Both close buttons dismiss first. With finish set the Activity then finishes. Otherwise
        // context must be a ChooseFriendActivity, and friendName's invite state is toggled.
        case R.id.IB_dialogWinClose:
        case R.id.IB_dialogWin1:
            dialog.dismiss();
            if(finish) {
                ((Activity)context).finish();
            } else {
                ((ChooseFriendActivity)context).toggleInviteState(friendName);
            }
            break;
        // A win posts a fixed boast, otherwise a gift is sent. The dialog stays open either way.
        case R.id.IB_dialogWin2:
            if(win){
                ShareManager.shareStoryWithDesc(context,
                        "单挑无敌，我称第二，没人敢称第一~ 高手就是寂寞呀！！！", null);
            } else {
                ShareManager.sendGift(context, new ChooseFriendCallback(this));
            }
            break;
        }
    }

}
