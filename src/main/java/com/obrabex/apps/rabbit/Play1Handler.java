/*
 * Applies Play1Activity's background events on the UI thread, keyed by message.what. Negative
 * codes are control events: -6 to -9 come from Play1ConsumeThread, -3 and -4 from
 * Play1DataCallback, and -1 from Play1TimerThread after an answer is locked. -2 shows the loading
 * dialog, and -5 reports a failure. Zero and positive codes are countdown ticks carrying
 * progressMax: 0 answers with choice 0, and any positive value updates the bar and the time image.
 */
package com.obrabex.apps.rabbit;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.AnswerRecord;
import com.obrabex.apps.rabbit.data.GameState;

class Play1Handler extends Handler {
    final Play1Activity activity;

    Play1Handler(Play1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case -9:
                activity.loadingDialog.dismiss();
                // The JSON-error path always offers the retry dialog in mode 3, without checking
                // loggedInElsewhere.
                Dialogs.connectFailDialog(activity, 3, "\u4EB2\uFF0C\u60A8\u7684\u7F51\u7EDC\u4E0D\u7ED9\u529B\u54E6\uFF0C\u91CD\u8BD5\u4E00\u4E0B\u5427\uFF01");
                break;
                
            // -8 follows a failed consume sync; with GameResources.loggedInElsewhere set, the quiz stops
            // instead of offering the retry dialog.
            case -8:
                activity.loadingDialog.dismiss();

                if(GameResources.loggedInElsewhere) {
                    AppUtils.showToast(activity, "\u6709\u5176\u4ED6\u8BBE\u5907\u5728\u4F7F\u7528\u60A8\u7684\u8D26\u53F7\n\u8BF7\u91CD\u65B0\u767B\u9646");
                    // Clearing quizActive ends Play1TimerThread's outer loop after its current
                    // pass.
                    activity.quizActive = false;
                } else{
                    Dialogs.connectFailDialog(activity, 3, "\u4EB2\uFF0C\u60A8\u7684\u7F51\u7EDC\u4E0D\u7ED9\u529B\u54E6\uFF0C\u91CD\u8BD5\u4E00\u4E0B\u5427\uFF01");
                }
                break;
                
            case -7:
                // Runs only after the server accepted the consume. The local count in slot 2 drops
                // by one, the dialog closes, and the question is redrawn. resumeQuiz then undoes
                // the pause from -6, and the tool icons are refreshed.
                GameState.inventoryCounts[2]--;
                activity.loadingDialog.dismiss();
                activity.showQuestion();
                activity.resumeQuiz();
                activity.refreshToolIcons();
                break;
                
            case -6:
                activity.loadingDialog.show();
                // The only resumeQuiz call here is in -7, so after -8 or -9 the quiz stays paused.
                activity.pauseQuiz();
                break;
                
            // Pads GameResources.answers with placeholder challenges until it holds at least five;
            // a list already at five or more is left alone.
            case -5:
                activity.loadingDialog.dismiss();
                Dialogs.connectFailDialog(activity, 2, "\u4EB2\uFF0C\u60A8\u7684\u7F51\u7EDC\u4E0D\u7ED9\u529B\u54E6\uFF0C\u91CD\u8BD5\u4E00\u4E0B\u5427\uFF01");
    
                if(GameResources.answers.size() < 5) {
                    for(int i = GameResources.answers.size(); i < 5; i++) {
                        // Each placeholder records answer b, false and 10.0. E.g. with 3 answers
                        // stored, two are added, at indexes 3 and 4.
                        GameResources.answers.add(new AnswerRecord(new String[] {
                                "b"
                        }, false, 10D));
                    }
                }
                break;
                
            // -4 comes from Play1DataCallback on failure: a toast when GameResources.loggedInElsewhere is
            // set, otherwise the retry dialog with mode 2.
            case -4:
                activity.loadingDialog.dismiss();
                if(GameResources.loggedInElsewhere) {
                    AppUtils.showToast(activity, "\u6709\u5176\u4ED6\u8BBE\u5907\u5728\u4F7F\u7528\u60A8\u7684\u8D26\u53F7\n\u8BF7\u91CD\u65B0\u767B\u9646");
                    break;
                }
                Dialogs.connectFailDialog(activity, 2, "\u4EB2\uFF0C\u60A8\u7684\u7F51\u7EDC\u4E0D\u7ED9\u529B\u54E6\uFF0C\u91CD\u8BD5\u4E00\u4E0B\u5427\uFF01");
                break;
                
            case -3:
                activity.loadingDialog.dismiss();
                // -3 is sent only after handleScore has run and, when questionCount is above 5,
                // after resultData has been set.
                activity.finishGame();
                break;
                
            case -2:
                // -2 only shows the loading dialog; the cases that dismiss it are -3, -4, -5, -7,
                // -8 and -9.
                activity.loadingDialog.show();
                break;
            case -1:
                // nextQuestion runs first, so the check below sees the advanced index. Past the
                // last question, e.g. index 11 of 10, the options are not animated, but the rabbit
                // image is still cleared.
                activity.nextQuestion();

                if(activity.questionIndex <= activity.questionCount) {
                    SoundPlayer.playSound(activity, 1);
                    activity.optionButtonA.startAnimation(activity.appearAnimation);
                    activity.optionButtonB.startAnimation(activity.appearAnimation);
                    activity.optionButtonC.startAnimation(activity.appearAnimation);
                    activity.optionButtonD.startAnimation(activity.appearAnimation);
                }
                activity.rabbitImage.setImageResource(R.drawable.empty);
                break;
                
            case 0:
                // The last countdown tick: answerQuestion(0) is called, and the timer sends no
                // further ticks for this question.
                activity.answerQuestion(0);
                break;
                
            default:
                // message.what is the remaining tick count, and the time image uses its tens; e.g.
                // 47 selects getTimeBitmap(4).
                activity.progressBar.setProgress(message.what);
                activity.sideImage.setImageBitmap(GameResources.getTimeBitmap(message.what / 10));

                // Reads the shared counter rather than message.what. At about 100 ms per tick, 50
                // leaves roughly five seconds before the count reaches 0.
                if(activity.progressMax == 50) {
                    activity.faceView.setBackgroundResource(R.drawable.face_hurry);
                    activity.faceAnimation = (AnimationDrawable)activity.faceView.getBackground();
                    activity.faceAnimation.start();
                }

                break;
        }
    }
}
