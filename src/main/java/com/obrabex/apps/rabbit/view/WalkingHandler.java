/*
 * Handles status codes for the walking view on the handler's thread. -4 hides the top and bottom
 * parts, then either exits the level or shows the confirm dialog. -3 follows a successful sync. -2
 * loads the current cell's word labels and starts walking. -1 reports a failed sync. Any other
 * code is ignored.
 */
package com.obrabex.apps.rabbit.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.BitmapUtils;
import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.GameState;

class WalkingHandler extends Handler {
	final WalkingView view;
	
	WalkingHandler(WalkingView view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
			case -5:
				if (((Activity) view.context).isFinishing()) {
					
					return;
				}
				break;
			case -4:
				if (((Activity) view.context).isFinishing()) {
					return;
				}
				
				view.showTop = false;
				view.showBottom = false;
				
				if (!GameResources.loggedInElsewhere) {
					// With no questions loaded, the dialog is shown instead of exiting; finished,
					// set by message -1, keeps it hidden after a failed sync.
					if (GameResources.questions.isEmpty()) {
						if (!view.finished) {
							view.dialog.show();
						}
						return;
					}
					view.exitLevel();
				}
				break;
			case -3:
				GameState.inventoryCounts[6]--;
				view.heroAnimator.useWalkFrames();
				
				// The level is exited only while the dialog is up; otherwise this message just
				// takes one from inventoryCounts[6] and switches to walk frames.
				if (view.dialog.isShowing()) {
					view.dialog.dismiss();
					view.exitLevel();
				}
				break;
			case -2:
				// mapGrid is indexed row first, [cellY][cellX]; a resource id of 0 leaves
				// wordLabel null.
				int labelResId = GameResources.subjectTitleResId(view.mapGrid[view.cellY][view.cellX], 0);
				if (labelResId == 0) {
					view.wordLabel = null;
				}
				else {
					try {
						view.wordLabel = BitmapFactory.decodeResource(view.getResources(), labelResId);
						// Scaled to 30 percent of the blurred backdrop's height, so a 200 px
						// backdrop gives a 60 px label.
						view.wordLabel = BitmapUtils.scaleToHeight(view.wordLabel, (int) (view.wordBackBlurred.getHeight() * 0.3));
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
				// Loaded only once, from subject 1, and sized against the unblurred backdrop.
				if (view.wordLabelAlt == null) {
					int altLabelResId = GameResources.subjectTitleResId(1, 0);
					try {
						view.wordLabelAlt = BitmapFactory.decodeResource(view.getResources(), altLabelResId);
						view.wordLabelAlt = BitmapUtils.scaleToHeight(view.wordLabelAlt, (int) (view.wordBack.getHeight() * 0.3));
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
				view.heroAnimator.useWalkFrames();
				view.startWalkThread();
				break;
			case -1:
				view.dialog.dismiss();
				if (GameResources.loggedInElsewhere) {
					AppUtils.showToast(view.context, "\u6709\u5176\u4ed6\u8bbe\u5907\u5728\u4f7f\u7528\u60a8\u7684\u8d26\u53f7\n\u8bf7\u91cd\u65b0\u767b\u9646");
					return;
				}
				view.finished = true;
				Dialogs.connectFailDialog(view.context, 1, "\u4eb2\uff0c\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6\uff0c\u91cd\u8bd5\u4e00\u4e0b\u5427\uff01");
				break;
			default:
				return;
		}
	}
}
