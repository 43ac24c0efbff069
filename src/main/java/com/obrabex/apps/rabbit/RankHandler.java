/*
 * Sequences the rank screen on the handler's thread: load messages set the friend or world loading
 * flag and request board 1 or 2, and loaded messages clear the flag, refresh the header and scroll
 * to the player's rank. The global load and error messages drive loadingDialog, and the
 * start-level pair checks for finished levels, loads questions and then launches Play4Activity.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.dialog.NoMoreLevelsDialog;

class RankHandler extends Handler{

	final RankActivity activity;
	
    RankHandler(RankActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case RankActivity.msgLoadFriendPage:
        	activity.friendLoading = true;
            activity.loadBoard(1);
            break;
        case RankActivity.msgFriendPageLoaded:
        	activity.friendLoading = false;
        	activity.refreshHeader();
            activity.scrollToMyRank();
            break;
        case RankActivity.msgLoadWorldPage:
        	activity.worldLoading = true;
            activity.loadBoard(2);
            break;
        case RankActivity.msgWorldPageLoaded:
        	activity.worldLoading = false;
        	activity.refreshHeader();
            activity.scrollToMyRank();
            break;
        case RankActivity.msgLoad:
        	activity.loadingDialog.show();
            activity.reloadBoards();
            break;
        case RankActivity.msgLoaded:
        	activity.loadingDialog.dismiss();
        	activity.refreshHeader();
        	break;
        case RankActivity.msgError:
        	activity.loadingDialog.dismiss();
			break;
        // With every level finished only the dialog appears; otherwise the progress push and
        // question load run while loadingDialog shows until msgQuestionsLoaded dismisses it.
        case RankActivity.msgStartLevel:
        	if (activity.finishedAllLevel) {
        		NoMoreLevelsDialog dialog = new NoMoreLevelsDialog(activity);
        		dialog.setOkListener(new RankDismissListener(this, dialog));
        		dialog.show();
        	}else {
        		activity.pushProgressAndLoadQuestions();
        		activity.loadingDialog.show();
        	}
        	break;
        case RankActivity.msgQuestionsLoaded:
        	activity.loadingDialog.dismiss();
        	// The level data travels in a Bundle as a Serializable, with isDanji false and
        	// mainLevel and subLevel under item1 and item2; request code 1 routes the play result
        	// back to this activity.
        	Bundle bundle = new Bundle();
        	bundle.putSerializable("question", activity.levelData);
            Intent intent = new Intent();
            intent.putExtra("isDanji", false);
            intent.putExtra("item1", activity.mainLevel);
            intent.putExtra("item2", activity.subLevel);
            intent.setClass(activity, Play4Activity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 1);
            break;
        }
    }
}
