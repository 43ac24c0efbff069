/*
 * Background thread that queues an asyn bragAddCoin command and syncs it with the server. It
 * reports through the handler: 0 when it starts, 1 on success, and -1 when the sync returns false
 * or throws JSONException. Results go out as messages because run executes off the handler's own
 * thread.
 */
package com.obrabex.apps.rabbit.command;

import android.os.Handler;

import org.json.JSONException;

class CoinAddThread extends Thread{
    
    final BattleBragCallback parent;
    
    private final Handler handler;
    
    CoinAddThread(BattleBragCallback parent, Handler handler){
        this.parent = parent;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        
        handler.sendEmptyMessage(0); // 开始执行任务
        
        CommandDispatcher.queueCommand("asyn", "bragAddCoin");
        
        try {
            boolean result = CommandDispatcher.syncWithServer();
            if(result) {
                handler.sendEmptyMessage(1); // 执行任务成功
            } else {
                handler.sendEmptyMessage(-1); // 执行任务错误
            }
        } catch (JSONException e) {
            Logger.logException(e);
            handler.sendEmptyMessage(-1); // 执行任务错误
        }
        
    }
}
