/*
 * Runs the same sequence as CoinAddThread for a ChallengeResultListener. It posts 0, queues the
 * asyn bragAddCoin command and syncs, then posts 1 on success or -1 on a false result or a
 * JSONException. host is kept only as a back-reference, and run does not read it.
 */
package com.obrabex.apps.rabbit.command;

import android.os.Handler;

import org.json.JSONException;

// 发起炫耀加金币任务的线程
class CoinBragThread extends Thread{
    
    final ChallengeResultListener host;
    
    private final Handler handler;
    
    CoinBragThread(ChallengeResultListener host, Handler handler) {
        this.host = host;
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
            // Uses the same code as a false sync result, so the receiver cannot tell a parse error
            // from a server refusal.
            handler.sendEmptyMessage(-1);
        }
        
    }
}
