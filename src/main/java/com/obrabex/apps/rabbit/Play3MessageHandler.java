/*
 * Dispatches Play3 codes on the handler's thread. Play3Activity's named msg constants cover the
 * start, questions loaded, fetch, swap and finish outcomes. Negative codes come from the prop and
 * finish threads and the timer, 0 is the timer's last tick, and any other value is a timer tick.
 * Network steps show loadingDialog when they start and dismiss it on their outcome. The swap flow
 * goes -6 then -7 or msgSwapFailed; the finish flow ends in -3 or msgFinishFailed.
 */
package com.obrabex.apps.rabbit;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.GameState;

class Play3MessageHandler extends Handler {
    Play3MessageHandler(Play3Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case Play3Activity.msgSwapFailed:
            activity.loadingDialog.dismiss();
            // If the account is in use on another device, the activity closes instead of offering
            // a retry.
            if (GameResources.loggedInElsewhere) {
                AppUtils.showToast(activity, "有其他设备在使用您的账号\n请重新登陆");
                activity.finish();
            } else {
                activity.showConnectErrorRetry();
            }
            break;
        case Play3Activity.msgFinishFailed:
            activity.loadingDialog.dismiss();
            if (GameResources.loggedInElsewhere) {
                AppUtils.showToast(activity, "有其他设备在使用您的账号\n请重新登陆");
                activity.finish();
            } else {
                activity.showConnectError();
            }
            break;
        case Play3Activity.msgFetchFailed:
            activity.returnResult();
            break;
        case Play3Activity.msgQuestionsLoaded:
            activity.loadingDialog.dismiss();
            activity.nextQuestion();
            activity.isRunning = true;
            activity.startTimer();
            activity.refreshTools();
            break;
        case Play3Activity.msgInit:
            activity.loadingDialog.show();
            activity.startBattle();
            break;
        case -7:
            // -7 follows only a successful swap, so one item of inventoryCounts[2] is spent only
            // then.
            GameState.inventoryCounts[2] --;
            
            activity.loadingDialog.dismiss();
            activity.showQuestion();
            activity.enableChoices();
            activity.refreshTools();
            
            break;
        case -6:
            activity.loadingDialog.show();
            activity.disableChoices();
            break;
        case -3:
            activity.loadingDialog.dismiss();
            activity.showResultDialog();
            break;
        case -2:
            activity.loadingDialog.show();
            break;
        case -1:
            activity.nextQuestion();
            
            // The choice buttons animate only while questionIndex has not passed questionCount, so
            // no animation plays after the last question.
            if (activity.questionIndex <= activity.questionCount) {
                // play answer animation
                SoundPlayer.playSound(activity, 1);
                activity.choiceButton1.startAnimation(activity.choiceAnimation);
                activity.choiceButton2.startAnimation(activity.choiceAnimation);
                activity.choiceButton3.startAnimation(activity.choiceAnimation);
                activity.choiceButton4.startAnimation(activity.choiceAnimation);
            }
            
            activity.tipView.setImageResource(R.drawable.empty);
            break;
        case 0:
            // 0 is Play3TimerThread's last tick and is treated as answer 0 instead of being drawn
            // as progress.
            activity.onAnswer(0);
            break;
        default:
            activity.progressBar.setProgress(msg.what);
            activity.timeBackView.setImageBitmap(GameResources.getTimeBitmap(msg.what / 10));
            // msg.what/10 picks the time image, e.g. 57 gives 5. The hurry face starts whenever
            // activity.maxProgress reads 50.
            if (activity.maxProgress == 50) {
                activity.faceView.setBackgroundResource(R.drawable.face_hurry);
                activity.faceAnimation = (AnimationDrawable) activity.faceView.getBackground();
                activity.faceAnimation.start();
            }
            break;
        }
    }
    
    final Play3Activity activity;
}
