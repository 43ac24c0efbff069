/*
 * Runs on the looper of the thread that built it and turns integer codes from
 * ChooseFriendActivity's work into changes to that activity's fields and views. Three codes each
 * start a page request and raise its loading flag, and three matching codes lower the flag and
 * redraw the current tab: -10 and -13 for page 3, -6 and -11 for page 1, -8 and -12 for page 2.
 * The other codes close the loading dialog and show a record dialog or an error, redraw the
 * counters, reload everything, or set the "more to load" labels. Codes not listed are ignored.
 */
package com.obrabex.apps.rabbit;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.data.GameState;

class ChooseFriendHandler extends Handler {

	/**
	 * The activity whose fields and views every case reads and writes.
	 */
	final ChooseFriendActivity chooseFriendActivity;
	
	ChooseFriendHandler(ChooseFriendActivity chooseFriendActivity) {
		this.chooseFriendActivity = chooseFriendActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case -10:
			// Messages on one looper run one at a time, so a -13 posted while requestPage runs is
			// handled only after the flag below is raised.
			chooseFriendActivity.requestPage(3);
			chooseFriendActivity.netRoleLoading = true;
			break;
		case -6:
			chooseFriendActivity.requestPage(1);
			chooseFriendActivity.rivalLoading = true;
			break;
		case -8:
			chooseFriendActivity.requestPage(2);
			chooseFriendActivity.friendLoading = true;
			break;
		case -12:
			chooseFriendActivity.friendLoading = false;
			chooseFriendActivity.showTab(chooseFriendActivity.currentTab);
			chooseFriendActivity.scrollToCurrentPage();
			break;
		case -11:
			chooseFriendActivity.rivalLoading = false;
			chooseFriendActivity.showTab(chooseFriendActivity.currentTab);
			chooseFriendActivity.scrollToCurrentPage();
			break;
		case -13:
			chooseFriendActivity.netRoleLoading = false;
			chooseFriendActivity.showTab(chooseFriendActivity.currentTab);
			chooseFriendActivity.scrollToCurrentPage();
			break;
		case -4:
			//已经在主线程中
			chooseFriendActivity.loadingDialog.dismiss();
			// Built from fields the activity filled before posting -4. The player's own name and
			// head image come from GameState, and the rival's come from the detail fields.
			Dialog recordDialog = Dialogs.recordChallengeDialog(
					chooseFriendActivity, 
					chooseFriendActivity.questions,
					GameState.accountName,
					chooseFriendActivity.detailName,
					GameState.headUrl,
					chooseFriendActivity.detailIcon, 
					chooseFriendActivity.myAnswers, 
					chooseFriendActivity.rivalAnswers, 
					chooseFriendActivity.detailUid, false, 
					chooseFriendActivity.myScoreM, 
					chooseFriendActivity.myScoreU, 
					true,
					"");
			recordDialog.show();
			break;
		case -3:
			chooseFriendActivity.loadingDialog.dismiss();
			chooseFriendActivity.showNetworkError();
			break;
		case -5:
			// Counters at inventory indexes 7 and 8 are redrawn before the tab, so the tab shows
			// the new counts.
			chooseFriendActivity.jingliImage.setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[7]));
			chooseFriendActivity.lengzuanImage.setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[8]));
			chooseFriendActivity.showTab(chooseFriendActivity.currentTab);
			break;
		case -1:
			chooseFriendActivity.reloadAll();
			break;
		case -2:
			// Each list shows its loading label only while pages remain. For example, rivalPage 2
			// of rivalTotalPage 3 shows it, and 3 of 3 hides it.
			if(chooseFriendActivity.rivalPage < chooseFriendActivity.rivalTotalPage){
				chooseFriendActivity.loadingRivalText.setVisibility(View.VISIBLE);
			}else{
				chooseFriendActivity.loadingRivalText.setVisibility(View.GONE);
			}
			
			if(chooseFriendActivity.friendPage < chooseFriendActivity.friendTotalPage){
				chooseFriendActivity.loadingFriendText.setVisibility(View.VISIBLE);
			}else{
				chooseFriendActivity.loadingFriendText.setVisibility(View.GONE);
			}
			
			if(chooseFriendActivity.netRolePage < chooseFriendActivity.netRoleTotalPage){
				chooseFriendActivity.loadingNetRoleText.setVisibility(View.VISIBLE);
			}else{
				chooseFriendActivity.loadingNetRoleText.setVisibility(View.GONE);
			}
			
			chooseFriendActivity.loadingDialog.dismiss();
			chooseFriendActivity.showTab(chooseFriendActivity.currentTab);
			break;
		}
	}
}
