/*
 * Counts a turn down on a background thread, posting 150, 149 … 1 to the activity's handler every
 * 100 ms, about 15 s in all, and stops early once turnActive goes false. Only a full run to 0
 * posts -22, which Play2MessageHandler takes no action on.
 */
package com.obrabex.apps.rabbit;

class Play2CountdownThread extends Thread {
    Play2CountdownThread(Play2Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        int second = 150;
        
        while (second > 0 && activity.turnActive) {
            activity.handler.sendEmptyMessage(second);
            second --;
            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        if (second <= 0) {
            activity.handler.sendEmptyMessage(-22);
        }
    }
    
    final Play2Activity activity;
}
