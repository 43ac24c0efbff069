/*
 * Plays the 3-2-1 pre-game countdown: -14, -15 and -16 one second apart, then -3 and -4 to start
 * the music and the first turn.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;

class Play2StartCountdownThread extends Thread {
    Play2StartCountdownThread(Play2Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            // 倒计时3
            activity.handler.sendEmptyMessage(-14);
            sleep(1000);
            
            // 倒计时2
            activity.handler.sendEmptyMessage(-15);
            sleep(1000);
            
            // 倒计时1
            activity.handler.sendEmptyMessage(-16);
            sleep(1000);
            
            // 开始
            activity.handler.sendEmptyMessage(-3);
            activity.handler.sendEmptyMessage(-4);
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }
    
    final Play2Activity activity;
}
