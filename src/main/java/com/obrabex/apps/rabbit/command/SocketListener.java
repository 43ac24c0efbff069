/*
 * Callbacks for the socket lifecycle and for decoded server packets; SocketClient calls them from
 * its receiving and sending threads.
 */
package com.obrabex.apps.rabbit.command;

public interface SocketListener
{
	void onConnected();
	
	void onPacket(int cmd, int ret, byte[] content);
	
	void onRoomUserCounts(int count, int[] rooms, int[] userCounts);
	
	void onError(String message);
	
	void onKey(String key, char value, char result);
	
	void onMessage(int cmd, String message);

	void onBroadcast(int what, String value0, String value1, String value2,
			String value3, String value4, String robot);
	
	void onResult(boolean success);
	
	void onStarted();
	
	void onText(String text);
	
	void onReady();
	
	void onClosed();
}
