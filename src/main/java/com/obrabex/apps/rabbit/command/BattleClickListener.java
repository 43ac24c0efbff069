package com.obrabex.apps.rabbit.command;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.obrabex.apps.rabbit.R;

/**
 * Handles the result dialog's two image buttons. The first closes the dialog and the host. The
 * second shares, or challenges a friend.
 */
class BattleClickListener implements View.OnClickListener{
    private final Context context;
    private final Dialog dialog;
    private final boolean isBattleMode;
    private final String friendId;
    private final Handler handler;
    
    BattleClickListener(Context context, Dialog dialog, 
            boolean isBattleMode, String friendId, Handler handler){
        this.context = context;
        this.dialog = dialog;
        this.isBattleMode = isBattleMode;
        this.friendId = friendId;
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        // Requires context to be an Activity. The dialog is dismissed before the Activity is
        // finished.
        case R.id.imageButton1:
            SoundPlayer.playSound(context, 2);
            dialog.dismiss();
            ((Activity)context).finish();
            break;
        case R.id.imageButton2:
            SoundPlayer.playSound(context, 2);
            // Carries the handler so that a successful share can start the coin sync.
            BattleBragCallback callback = new BattleBragCallback(this, handler);
            if(isBattleMode){
                ShareManager.shareBragSolo(context, callback);
                
            } else {
                // A challenge goes out only when friendId exactly matches an entry in
                // GameResources.friendOpenIds. Otherwise only a toast appears and no callback ever fires.
                boolean isFriend = false;
                for(String friendOpenId: GameResources.friendOpenIds){
                    if(friendOpenId.equals(friendId)){
                        isFriend = true;
                        break;
                    }
                }
                if(isFriend){
                    ShareManager.challengeFriend(context, friendId, callback);
                } else {
                    AppUtils.showToast(context, "只能对好友下战书哦!");
                }
            }
            break;
        }
    }
    
}
