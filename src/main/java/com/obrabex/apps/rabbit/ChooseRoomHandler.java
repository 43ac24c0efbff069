/*
 * Runs ChooseRoomActivity's screen updates on this handler's thread for codes posted by
 * ChooseRoomSocketListener, ChooseRoomDataCallback and the 15-second timer threads. Code -1 shows
 * the connecting dialog, -2 fetches room counts, -4 displays them, -5 marks the match and requests
 * questions, and -6 sends ready. Code -8 opens Play2Activity, -9 only shows a toast, and -3 and -7
 * close the activity after an error, while unknown codes are ignored.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.SocketClient;

class ChooseRoomHandler extends Handler {

	final ChooseRoomActivity activity;
	
	ChooseRoomHandler(ChooseRoomActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case -7:
			activity.loadingDialog.dismiss();
			AppUtils.showToast(activity, "网络连接错误");
			activity.finish();
			break;
		case -9:
			AppUtils.showToast(activity, "对方网络连接不稳定，已断开");
			break;
		case -2:
			activity.fetchRoomUserNumber();
			break;
		case -4:
			// Shows the counts last stored by onRoomUserCounts, then closes the connecting dialog.
			activity.roomNum1Text.setText("(在线人数：" + activity.roomNum1 + ")");
			activity.roomNum2Text.setText("(在线人数：" + activity.roomNum2 + ")");
			activity.roomNum3Text.setText("(在线人数：" + activity.roomNum3 + ")");
			activity.connectingDialog.dismiss();
			break;
		case -3:
			activity.connectingDialog.dismiss();
			activity.finish();
			AppUtils.showToast(activity, "网络连接失败，请重试");
			break;
		case -6:
			activity.sendReady();
			break;
		case -5:
			// connecting is set before the questions are requested, so a -10 timeout that arrives
			// in the meantime takes the matched branch instead of cancelling the search.
			activity.connecting = true;
			activity.requestQuestions();
			break;
		case -10:
			// 匹配超时检查
			if(!activity.isFinishing()){
				// Nothing happens once the activity is finishing or its loading dialog is closed.
				// Otherwise, with no match yet it queues socket commands 13 and 7 and shows a
				// message dialog, and with a match it only shows a toast.
				if(!activity.connecting && activity.loadingDialog.isShowing()){
					activity.loadingDialog.dismiss();
					SocketClient.enqueueCommand(13);
					SocketClient.enqueueCommand(7);
					Dialogs.messageDialog(activity, "Sorry. 没有匹配到玩家，邀请好友一起来玩吧!");
				}else if(activity.connecting && activity.loadingDialog.isShowing()){
					AppUtils.showToast(activity, "匹配玩家成功!请稍等!");
					// Clearing moving allows ChooseRoomSocketListener.onText to close the loading
					// dialog once a text from the opponent arrives.
					activity.moving = false;
				}
			}
			break;
		case -8:
			activity.dialogPending = true;
            //这里传到第二屏幕
            Intent intent = new Intent();
            intent.setClass(activity, Play2Activity.class);
			intent.putExtra("uid", activity.oppId);
			// "name" gets oppName and "icon" gets oppIcon, matching how onBroadcast filled
			// them.
			intent.putExtra("name", activity.oppName);
			intent.putExtra("icon", activity.oppIcon);
			intent.putExtra("start", activity.isStarter);
            // Request code 2 identifies this launch when its result returns to ChooseRoomActivity.
            activity.startActivityForResult(intent, 2);
			break;
		case -1:
			activity.connectingDialog.show();
			break;
		}
	}
}
