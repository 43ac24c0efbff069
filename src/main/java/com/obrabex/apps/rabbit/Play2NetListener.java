/*
 * Receives socket events during a Play2 match and forwards the relevant ones to the activity's
 * handler as coded messages, so UI work happens on the handler's thread rather than in the socket
 * callback. Only the close, error, key, chat message and text events act; the rest are empty.
 * onText detects the opponent leaving, onKey relays an answer, and onMessage relays a chat line.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Message;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.SocketClient;
import com.obrabex.apps.rabbit.command.SocketListener;
import com.obrabex.apps.rabbit.data.GameState;

class Play2NetListener implements SocketListener {
    Play2NetListener(Play2Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBroadcast(int messageId, String uid, String shortOpenId,
            String gender, String nickname, String openIcon, String token) {
    }

    @Override
    public void onClosed() {
        activity.handler.sendEmptyMessage(-24);
        SocketClient.reportError("逻辑错误退出");
    }

    @Override
    public void onConnected() {
        
    }

    @Override
    public void onError(String message) {
        // On error the match is abandoned. The chip counts are logged, then ChooseModeActivity is
        // started with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing
        // instance of it in the task.
        Logger.logError("网络断开\nPlayer.chip:" + GameState.inventoryCounts[10] + ",chipGold" +
                Play2Activity.bet);
        Intent intent = new Intent();
        intent.setClass(activity, ChooseModeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onKey(String type, char start, char end) {
        Logger.logInfo("onReceive5" + start + "," + end);
        Message msg = new Message();
        
        // Letters become 0-based indices, e.g. 'a' gives 0 and 'c' gives 2.
        msg.arg1 = start - 'a';
        msg.arg2 = end - 'a';
        msg.what = -5;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(int index, String message) {
        Message msg = new Message();
        
        msg.what = -18;
        // The index is shifted to 1-based, e.g. 0 arrives as 1.
        msg.arg1 = index + 1;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onPacket(int packetId, int packetSize, byte[] packetData) {
        
    }

    @Override
    public void onRoomUserCounts(int count, int[] rows, int[] columns) {
    }
    
    @Override
    public void onResult(boolean success) {
        
    }

    @Override
    public void onStarted() {
        
    }

    @Override
    public void onText(String text) {
        // Any text that differs from our roleId, compared exactly, zeroes opponentChances before
        // -7 is posted.
        if (!text.equals(GamePrefs.roleId)) {
            // 对方跑了离开了
            activity.opponentChances = 0;
            activity.handler.sendEmptyMessage(-7);
        }
    }
    
    @Override
    public void onReady() {
        
    }
    
    final Play2Activity activity;
}
