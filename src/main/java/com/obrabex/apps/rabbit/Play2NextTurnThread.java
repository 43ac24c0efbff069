package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;

class Play2NextTurnThread extends Thread {
    Play2NextTurnThread(Play2Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            sleep(1000);
            
            // After a 1 s pause the next question is shown, then the turn passes. A true myTurn
            // means our turn (-4), false means the opponent's (-6).
            activity.handler.sendEmptyMessage(-8);
            
            activity.myTurn = !activity.myTurn;
            
            if (activity.myTurn) {
                activity.handler.sendEmptyMessage(-4);
            } else {
                activity.handler.sendEmptyMessage(-6);
            }
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }
    
    final Play2Activity activity;
}
