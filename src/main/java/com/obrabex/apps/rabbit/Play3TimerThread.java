package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;

class Play3TimerThread extends Thread {
    Play3TimerThread(Play3Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            // Runs while isRunning holds, ticks while isTiming holds, and holds still while
            // isPaused holds. Each tick sends maxProgress, then lowers it after 100 ms, e.g. 150
            // to 149; ticking stops after 0, whose message ends the timing, so no tick reaches the
            // negative control codes. Once timing stops with isAnswering set, -1 is posted after
            // 1 s. An interrupt ends the whole thread.
            while (activity.isRunning) {
                while (activity.isTiming && activity.maxProgress >= 0) {
                    while (activity.isPaused) {
                        sleep(100);
                    }
                    
                    activity.handler.sendEmptyMessage(activity.maxProgress);
                    
                    sleep(100);
                    
                    activity.maxProgress --;
                }
                
                sleep(100);
                
                if (activity.isAnswering) {
                    // wait 1 s before moving to the next question
                    sleep(1000);
                    
                    activity.handler.sendEmptyMessage(-1);
                }
            }
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }
    
    final Play3Activity activity;
}
