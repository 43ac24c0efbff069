/*
 * Runs on the handler's thread and turns the integer codes posted by the Play2 threads, network
 * listener and result callback into UI and game actions on Play2Activity. Negative codes are
 * commands; any other value is a timer tick counting down from 150, drawn as progress and a time
 * image. Some codes share state across messages: -12 stamps gameOverShownTime, which -23 reads,
 * and -17 compares against talkStartTime.
 */
package com.obrabex.apps.rabbit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.SoundPlayer;

class Play2MessageHandler extends Handler {        
    Play2MessageHandler(Play2Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case -24:
            AppUtils.showToast(activity, "对方网络连接不稳定，已断开");
            break;
        case -23: 
            Logger.logInfo("getResultOver");
            // gameOverShownTime is stamped by -12 when the game-over text appears. The result screen is
            // shown only after that text has been up for more than 500 ms.
            if (System.currentTimeMillis() - activity.gameOverShownTime > 500) {
                // Reset to 0 so a later -23 with no new -12 passes the check at once, since the
                // current time minus 0 is far above 500.
                activity.gameOverShownTime = 0;
                
                activity.onTimeUp();
                activity.showMyTurn.setVisibility(View.GONE);
                
            } else {
                // 游戏结束文字显示不足500毫秒时稍后重试
                try {
                    // The retry holds this handler's thread for 100 ms and reposts -23, so it
                    // repeats until 500 ms have passed since the game-over text appeared.
                    Thread.sleep(100);
                    activity.handler.sendEmptyMessage(-23);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            break;
        case -22:
            // -22, posted when Play2CountdownThread runs out, has no action here.
            break;
        case -21:
            activity.showMyTurn.setImageResource(R.drawable.text_gameover);
            break;
        case -20: // intro结束
            activity.showMyTurn.setVisibility(View.GONE);
            break;
        case -19: // intro开始
            activity.showMyTurn.startAnimation(activity.countdownAnimation);
            activity.showMyTurn.setVisibility(View.VISIBLE);
            break;
        case -18: // 聊天消息
            // -18 comes from Play2NetListener.onMessage and carries the chat index, already
            // shifted to 1-based, in arg1.
            activity.playTalk(false, msg.arg1);
            break;
        case -17: // 聊天结束
            // -17 arrives on every Play2StopTalkTask tick. Chat is closed only once 3 s have passed
            // since talkStartTime, so earlier ticks do nothing.
            if (System.currentTimeMillis() - activity.talkStartTime >= 3000L) {
                activity.stopTalk();
            }
            break;
        case -16: // 倒计时1
            activity.countTimeView.setImageResource(R.drawable.time1);
            activity.countTimeView.startAnimation(activity.countdownAnimation);
            SoundPlayer.playSound(activity, 8);
            break;
        case -15: // 倒计时2
            activity.countTimeView.setImageResource(R.drawable.time2);
            activity.countTimeView.startAnimation(activity.countdownAnimation);
            SoundPlayer.playSound(activity, 8);
            break;
        case -14: // 倒计时3
            activity.countTimeView.setImageResource(R.drawable.time3);
            activity.countTimeView.startAnimation(activity.countdownAnimation);
            SoundPlayer.playSound(activity, 8);
            break;
        case -13: // 和棋
            activity.showDrawDialog();
            break;
        case -12: // "游戏结束"文字
            activity.gameOverShownTime = System.currentTimeMillis();
            
            Logger.logInfo("gameOver");
            activity.showMyTurn.setImageResource(R.drawable.text_gameover);
            activity.showMyTurn.startAnimation(activity.countdownAnimation);
            activity.showMyTurn.setVisibility(View.VISIBLE);
            break;
        case -11:
            activity.exitGame();
            break;
        case -10:
            activity.showLoseDialog();
            break;
        case -9:
            activity.showWinDialog();
            break;
        case -8:
            activity.nextQuestion();
            break;
        case -7:
            // The toast shows twice the static bet, e.g. a bet of 50 shows 100, and then
            // requestResult is called.
            AppUtils.showToast(activity, "对手已逃跑，已扣除Ta" + Play2Activity.bet * 2 + "金币");
            activity.requestResult();
            break;
        case -6:
            activity.onTurnEnd();
            break;
        case -5:
            // arg1 and arg2 are the 0-based indices that Play2NetListener.onKey derives from its
            // two chars.
            activity.onAnswerResult(msg.arg1, msg.arg2);
            break;
        case -4:
            activity.countTimeLayout.setVisibility(View.GONE);
            activity.onTurnStart();
            break;
        case -3:
            // -3 comes from Play2StartCountdownThread after the 3-2-1 countdown, just before -4
            // starts the first turn.
            activity.escapePending = true;
            if (GamePrefs.musicOn) {
                MusicPlayer.playGameMusic();
            }
            break;
        case -2:
            activity.refreshPlayerInfo();
            break;
        case -1:
            // answerLocked is set before submitting so that Play2IntroThread's loop, which checks
            // it, stops. 'z' is the answer submitted when that countdown runs out.
            activity.answerLocked = true;
            activity.submitAnswer('z');
            break;
        default:
            // Progress tick: for example, 137 sets progress 137 and picks time bitmap 13 by
            // integer division. A tick of 50, which is 5 s left at 100 ms per tick, also plays the
            // hurry face.
            activity.progressBar.setProgress(msg.what);
            if (msg.what == 50) {
                activity.playHurryFace();
            }
            activity.timeBackView.setImageBitmap(GameResources.getTimeBitmap(msg.what / 10));
            break;
        }
    }
    
    final Play2Activity activity;
}
