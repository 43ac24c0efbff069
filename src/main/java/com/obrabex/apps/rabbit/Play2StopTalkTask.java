/*
 * Timer task that posts -17 each time it runs; Play2MessageHandler decides whether 3 s of chat
 * have passed.
 */
package com.obrabex.apps.rabbit;

import java.util.TimerTask;

class Play2StopTalkTask extends TimerTask {
    @Override
    public void run() {
        activity.handler.sendEmptyMessage(-17);
    }
    
    final Play2Activity activity;
    
    Play2StopTalkTask(Play2Activity activity) {
        this.activity = activity;
    }
}
