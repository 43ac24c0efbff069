/*
 * Stores what each socket event carries in ChooseRoomActivity's fields and posts a message code
 * for ChooseRoomHandler to act on. Fields are written before the post, so the handler finds them
 * already set. onPacket, onMessage, onKey and onReady do nothing.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.SocketClient;
import com.obrabex.apps.rabbit.command.SocketListener;
import com.obrabex.apps.rabbit.data2.GamePrefs;

class ChooseRoomSocketListener implements SocketListener {
	
	final ChooseRoomActivity activity;

	ChooseRoomSocketListener(ChooseRoomActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onConnected() {
        activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onPacket(int code, int subcode, byte[] data) {
		
	}

	@Override
	public void onMessage(int subcode, String text) {
		
	}

	@Override
	public void onBroadcast(int randomKey, String sender1, String name1, String url1, String sender2, String name2, String url2) {
		//得到两个senderId
		activity.randomKey = randomKey;
        // The local roleId decides which sender is the opponent. If neither sender matches, only
        // an error is logged and the opponent fields keep their earlier values, yet -5 is still
        // posted.
        if (GamePrefs.roleId.equals(sender1)){
            activity.oppId = sender2;
            activity.oppName = name2;
            activity.oppIcon = url2;
        }else if(GamePrefs.roleId.equals(sender2)){
            activity.oppId = sender1;
            activity.oppName = name1;
            activity.oppIcon = url1;
        }else{
            Logger.logError("返回错误");
        }
		activity.handler.sendEmptyMessage(-5);
	}

	@Override
	public void onRoomUserCounts(int roomType, int[] positions, int[] numbers) {
		// Counts that are not sent default to 0. For example, numbers {12, 5} gives roomNum1 12,
		// roomNum2 5 and roomNum3 0, and entries past the third are ignored.
		switch(numbers.length){
		case 0:
			activity.roomNum1 = 0;
			activity.roomNum2 = 0;
			activity.roomNum3 = 0;
			break;
		case 1:
			activity.roomNum1 = numbers[0];
			activity.roomNum2 = 0;
			activity.roomNum3 = 0;
			break;
		case 2:
			activity.roomNum1 = numbers[0];
			activity.roomNum2 = numbers[1];
			activity.roomNum3 = 0;
			break;
		default:
			activity.roomNum1 = numbers[0];
			activity.roomNum2 = numbers[1];
			activity.roomNum3 = numbers[2];
			break;
		}
		activity.handler.sendEmptyMessage(-4);
	}

	@Override
	public void onError(String errorMessage) {
        Logger.logError("SOCKETERROR");
        activity.handler.sendEmptyMessage(-3);
	}

	@Override
	public void onKey(String sender, char key1, char key2) {
		
	}

	@Override
	public void onResult(boolean isStarter) {
		activity.isStarter = isStarter;
		activity.handler.sendEmptyMessage(-8);
	}

	@Override
	public void onStarted() {
		activity.handler.sendEmptyMessage(-2);
	}

	@Override
	public void onText(String sender) {
		// Only text from another sender closes the loading dialog, and only while moving is false,
		// which ChooseRoomHandler's matched-timeout branch arranges.
		if(!sender.equals(GamePrefs.roleId) && !activity.moving && activity.loadingDialog.isShowing()){
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onReady() {
		
	}

	@Override
	public void onClosed() {
		// Posts -9 for the disconnect toast before reporting the closure through
		// SocketClient.reportError.
		activity.handler.sendEmptyMessage(-9);
        SocketClient.reportError("逻辑错误退出");
	}
}
