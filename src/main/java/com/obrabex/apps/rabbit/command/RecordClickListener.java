/*
 * Handles the two buttons of the challenge record dialog. The first dismisses the record and, when
 * both answer lists exist, opens the reward dialog with the stored names, URLs and scores.
 * Otherwise it finishes the activity or toggles invite state on the hosting ChooseFriendActivity,
 * depending on finish. The second starts a share: a brag share when the user started the
 * challenge, or a challenge to the opponent only when their open id is in
 * GameResources.friendOpenIds. In both cases a ChallengeResultListener carries the progress
 * handler to the result.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.obrabex.apps.rabbit.ChooseFriendActivity;
import com.obrabex.apps.rabbit.R;

import java.util.List;

class RecordClickListener implements View.OnClickListener{

	private final Context context;
	private final Dialog dialog;
	private final List myAnswerRecord;
	private final List peerAnswerRecord;
	private final String name1;
	private final String name2;
	private final String bitmap1Url;
	private final String bitmap2Url;
	private final String opponentUid;
	private final boolean finish;
	private final int myScore;
	private final int otherScore;
	private final boolean isMyInitChallenge;
	private final String otherOpenId;
	private final Handler progressHandler;
	
	RecordClickListener(Context context,
			Dialog dialog,List myAnswerRecord,
			List peerAnswerRecord,String name1, String name2,
			String bitmap1Url, String bitmap2Url, String opponentUid,
			boolean finish, int myScore, int otherScore,
			boolean isMyInitChallenge, String otherOpenId,Handler progressHandler) {
		super();
		this.context = context;
		this.dialog = dialog;
		this.myAnswerRecord = myAnswerRecord;
		this.peerAnswerRecord = peerAnswerRecord;
		this.name1 = name1;
		this.name2 = name2;
		this.bitmap1Url = bitmap1Url;
		this.bitmap2Url = bitmap2Url;
		this.opponentUid = opponentUid;
		this.finish = finish;
		this.myScore = myScore;
		this.otherScore = otherScore;
		this.isMyInitChallenge = isMyInitChallenge;
		this.otherOpenId = otherOpenId;
		this.progressHandler = progressHandler;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageButton1:
			SoundPlayer.playSound(context,2);	
			dialog.dismiss();
			// The context must be an Activity, and a ChooseFriendActivity when finish is false, or
			// these casts throw.
			if(myAnswerRecord==null || peerAnswerRecord==null){
				if(finish){
					((Activity)context).finish();
				}else{
					((ChooseFriendActivity)context).toggleInviteState(opponentUid);
				}
			}
			else{
				// The avatar URLs fill the userHeadUrl and peerHeadUrl slots, and opponentUid
				// fills invitedPeerName. peerHeadUrl is what the loader fetches for the second
				// head.
				Dialog dialog = Dialogs.winRewardDialogEx(context,name1,name2,bitmap1Url,bitmap2Url,opponentUid,finish,myScore,otherScore);
				dialog.show();
			}
			break;
		case R.id.imageButton2:
			SoundPlayer.playSound(context,2);
			// A new result listener is made on every click. It keeps this listener as its owner
			// and shares the one progress handler.
			ChallengeResultListener listener = new ChallengeResultListener(this,progressHandler);
			if(isMyInitChallenge){
				ShareManager.shareBragSolo(context, listener);
			}else{
				boolean isFriend = false;
				// A null otherOpenId never matches, and the user only gets the toast.
				for(String friendOpenId : GameResources.friendOpenIds){
					if(friendOpenId.equals(otherOpenId)){
						isFriend = true;
						break;
					}
				}
				// A non-friend gets only a toast, so no request is sent and the new listener is
				// never used.
				if(isFriend){
					ShareManager.challengeFriend(context, otherOpenId, listener);
				}
				else{
					AppUtils.showToast(context, "只能对好友下战书哦!");
				}
			}
			break;
		}
	}

}
