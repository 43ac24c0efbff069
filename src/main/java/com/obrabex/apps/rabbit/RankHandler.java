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
        case -3:
        	activity.friendLoading = true;
            activity.loadBoard(1);
            break;
        case -4:
        	activity.friendLoading = false;
        	activity.refreshHeader();
            activity.scrollToMyRank();
            break;
        case -5:
        	activity.worldLoading = true;
            activity.loadBoard(2);
            break;
        case -6:
        	activity.worldLoading = false;
        	activity.refreshHeader();
            activity.scrollToMyRank();
            break;
        case -1:
        	activity.loadingDialog.show();
            activity.reloadBoards();
            break;
        case -2:
        	activity.loadingDialog.dismiss();
        	activity.refreshHeader();
        	break;
        case -9:
        	activity.loadingDialog.dismiss();
			break;
        case -7:
        	if (activity.finishedAllLevel) {
        		NoMoreLevelsDialog dialog = new NoMoreLevelsDialog(activity);
        		dialog.setOkListener(new RankDismissListener(this, dialog));
        		dialog.show();
        	}else {
        		activity.pushProgressAndLoadQuestions();
        		activity.loadingDialog.show();
        	}
        	break;
        case -8:
        	activity.loadingDialog.dismiss();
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
