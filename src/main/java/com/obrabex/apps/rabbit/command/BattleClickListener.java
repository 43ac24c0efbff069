/*
 * Handles the two buttons of a battle-result dialog. The first closes the dialog and finishes the
 * Activity. The second shares a brag, or, when there is no rival result, challenges the opponent
 * if they are a friend. Both share paths pass a BattleBragCallback holding the handler, so a
 * successful share leads to CoinAddThread progress messages on that handler.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.obrabex.apps.rabbit.R;

class BattleClickListener implements View.OnClickListener{
    private final Context context;
    private final Dialog dialog;
    /**
     * Chooses the share path: true brags alone, and false challenges opponentOpenId.
     */
    private final boolean hasRivalResult;
    private final String opponentOpenId;
    /**
     * Passed through to BattleBragCallback and then CoinAddThread, which post progress codes 0, 1
     * and -1 to it.
     */
    private final Handler handler;
    
    BattleClickListener(Context context, Dialog dialog, 
            boolean hasRivalResult, String opponentOpenId, Handler handler){
        this.context = context;
        this.dialog = dialog;
        this.hasRivalResult = hasRivalResult;
        this.opponentOpenId = opponentOpenId;
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.imageButton1:
            SoundPlayer.playSound(context, 2);
            // The dialog is dismissed before the Activity finishes, so its window is not left
            // attached to a finished Activity.
            dialog.dismiss();
            ((Activity)context).finish();
            break;
        case R.id.imageButton2:
            SoundPlayer.playSound(context, 2);
            BattleBragCallback callback = new BattleBragCallback(this, handler);
            if(hasRivalResult){
                ShareManager.shareBragSolo(context, callback);
                
            } else {
                // A challenge goes out only when opponentOpenId exactly matches an entry in
                // GameResources.friendOpenIds. Otherwise only a toast appears and no callback ever fires.
                boolean isFriend = false;
                // A linear scan that calls equals on each list entry, so a null opponentOpenId
                // matches nothing and leads to the toast.
                for(String friendOpenId: GameResources.friendOpenIds){
                    if(friendOpenId.equals(opponentOpenId)){
                        isFriend = true;
                        break;
                    }
                }
                if(isFriend){
                    ShareManager.challengeFriend(context, opponentOpenId, callback);
                } else {
                    AppUtils.showToast(context, "只能对好友下战书哦!");
                }
            }
            break;
        }
    }
    
}
