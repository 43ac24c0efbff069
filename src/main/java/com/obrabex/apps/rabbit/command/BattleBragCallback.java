/*
 * Listens for the outcome of a brag share or friend challenge started by BattleClickListener. Only
 * a completion with ret 0 starts a CoinAddThread, which reports progress through the shared
 * handler; cancel and error do nothing.
 */
package com.obrabex.apps.rabbit.command;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

class BattleBragCallback implements com.tencent.tauth.IUiListener{
    
    final BattleClickListener parent;
    
    private final Handler handler;
    
    BattleBragCallback(BattleClickListener parent, Handler handler) {
        this.parent = parent;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        
    }

    @Override
    public void onComplete(JSONObject response) {
        // Defaults to -1, so a response lacking an integer "ret" starts no coin thread.
        int ret = -1;
        try {
            ret = response.getInt("ret");
        } catch (JSONException e) {
            Logger.logException(e);
        }
        if(ret == 0){
            new CoinAddThread(this, handler).start();
        }
    }

    @Override
    public void onError(com.tencent.tauth.UiError error) {
        
    }

}
