/*
 * Runs Play1Activity's countdown on a background thread through flags it shares with the activity.
 * While awaitingAnswer is set, it sends progressMax to the handler about every 100 ms and counts
 * it down to 0, waiting whenever paused is set. After each countdown it sleeps 100 ms and, if
 * answerLocked is set, waits a second and sends -1. Clearing quizActive ends the thread.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;

class Play1TimerThread extends Thread {
    final Play1Activity activity;

    Play1TimerThread(Play1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            while(activity.quizActive) {
                // Ticking stops after 0, whose message ends the wait, so no tick reaches the
                // negative control codes.
                while(activity.awaitingAnswer && activity.progressMax >= 0) {
                    while(activity.paused) {
                        sleep(100L);
                    }

                    activity.handler.sendEmptyMessage(activity.progressMax);
                    sleep(100L);
                    activity.progressMax--;
                }

                sleep(100L);

                if(activity.answerLocked) {
                    sleep(1000L);
                    // -1 is sent on each outer pass, about every 1.1 s, for as long as
                    // answerLocked stays set.
                    activity.handler.sendEmptyMessage(-1);
                }
            }
        } catch(InterruptedException e) {
            // An interrupt anywhere ends the thread, so no further ticks or -1 messages are sent
            // for the rest of the quiz.
            Logger.logException(e);
        }
    }
}
