/*
 * Runs the play screen's UI steps on the handler's thread, driven by messages from the flash
 * threads, the network callbacks and the activity. Flash messages recolor every letter slot; the
 * wrong and right completion messages unlock input, and the right one also advances the game.
 * Save, level-finish, error and load messages manage the shared saveDialog, pick a result dialog
 * and set the activity's result before finishing.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.dialog.DefeatRewardDialog;
import com.obrabex.apps.rabbit.dialog.NoMoreLevelsDialog;
import com.obrabex.apps.rabbit.dialog.StageResultDialog;

class Play4MessageHandler extends Handler{
    
    final Play4Activity activity; 
    Play4MessageHandler(Play4Activity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case Play4Activity.msgFlashWrong:
			for(TextView tv: activity.letterViews) {
            	tv.setTextColor(Color.RED);
            }
			break;
		case Play4Activity.msgFlashOff:
			for(TextView tv: activity.letterViews) {
            	tv.setTextColor(Color.BLACK);
            }
			break;
		case Play4Activity.msgFlashRight:
			for(TextView tv: activity.letterViews) {
            	tv.setTextColor(Color.rgb(0, 140, 4));
            }
			break;
		// Only reenables taps and the map; the letters keep whatever color the last flash left.
		case Play4Activity.msgWrongShown:
			activity.inputEnabled = true;
			activity.mapView.setTouchable(true);
        	activity.busy = false;
			break;
		// The question is marked solved and the slots cleared before isAllSolved runs, so the
		// current question counts toward the total.
		case Play4Activity.msgRightShown:
			activity.inputEnabled = true;
			activity.mapView.setTouchable(true);
        	activity.busy = false;
        	activity.markSolved(activity.currentIndex);
        	activity.resetLetters();
        	if (activity.isAllSolved()) {
        		activity.onGiveUp();
        	}else {
            	activity.navSteps = 100;
            	activity.moveToNextQuestion();
        	}
			break;
		case Play4Activity.msgShowSaving:
			activity.saveDialog.show();
			break;
		// mapName holds the submit response text set by Play4SubmitCallback; it goes back under
		// the "data" extra with result code 1, or result 1 alone when a failed submit cleared it.
		case Play4Activity.msgSaved:
			activity.saveDialog.dismiss();
            if (activity.mapName != null) {
            	Intent intent = new Intent();
            	intent.putExtra("data", activity.mapName);
            	activity.setResult(1, intent);
            }else {
            	activity.setResult(1);
            }
        	activity.finish();
			break;
		case Play4Activity.msgLevelFinished:
			activity.saveDialog.dismiss();
			// In single mode the stored level picks the dialog: 5 gives variant 2, whose confirm
			// button resets progress and exits, any other value gives variant 1 with a next-stage
			// button.
			if (activity.singleMode) {
				int levels = GamePrefs.readLevel(activity);
				if (levels == 5) {
					StageResultDialog resultDialog = new StageResultDialog(activity, 2);
					resultDialog.setButtonListeners(new Play4ConfirmExitListener(this, resultDialog), new Play4LoginListener(this, resultDialog));
					resultDialog.show();
				}else {
					StageResultDialog resultDialog = new StageResultDialog(activity, 1);
					resultDialog.setButtonListeners(new Play4StageNextListener(this, resultDialog), new Play4LoginListener(this, resultDialog));
					resultDialog.show();
				}
			}else {
				// Otherwise arg2 is finishAllLevel and arg1 the scaled beat value from
				// Play4SubmitCallback: 1 shows the no-more-levels dialog, anything else the reward
				// dialog built with arg1.
				if (msg.arg2 == 1) {
	        		NoMoreLevelsDialog dialog = new NoMoreLevelsDialog(activity);
	        		dialog.setOkListener(new Play4ResultCancelListener(this, dialog));
	        		dialog.show();
	        	}else {
	        		DefeatRewardDialog dialog = new DefeatRewardDialog(activity, msg.arg1);
	        		dialog.setButtonListeners(new Play4RewardNextListener(this, dialog), new Play4RewardShowListener(this, dialog));
	        		dialog.show();
	        	}
			}
			break;
		case Play4Activity.msgNetError:
			activity.saveDialog.dismiss();
			AppUtils.showToast(activity, "网络连接出错!");
			activity.finish();
			break;
		case Play4Activity.msgLoadNext:
			activity.reloadQuestions();
			activity.saveDialog.show();
			break;
		case Play4Activity.msgQuestionsLoaded:
			activity.saveDialog.dismiss();
			activity.startLevel();
			activity.showQuestion(0, 1);
			break;
		default:
			;
		}
	}
}
