/*
 * Runs a turn's intro and answer timer off the main thread. It posts -19 to show the intro banner
 * and -20 to hide it 1.5 s later, then posts values 150 down to 1 every 100 ms as progress.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;

class Play2IntroThread extends Thread {
    Play2IntroThread(Play2Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.handler.sendEmptyMessage(-19);
        
        try {
            sleep(1500);
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
        
        activity.handler.sendEmptyMessage(-20);
        
        int second = 150;
        while (second > 0 && !activity.answerLocked) {
            activity.handler.sendEmptyMessage(second);
            second--;
            try {
                sleep(100);
            } catch (InterruptedException e) {
                Logger.logException(e);
            }
        }
        
        // Only a countdown that reaches 0 with no answer locked posts -1, which locks the answer
        // and submits 'z'.
        if (second == 0 && !activity.answerLocked) {
            activity.handler.sendEmptyMessage(-1);
        }
    }
    
    final Play2Activity activity;
}
