package com.obrabex.apps.rabbit.command;

import com.obrabex.apps.rabbit.data.RoomConfig;

/**
 * Enters a battle room on the socket. The room index becomes SocketClient.roomId, which cmd 1
 * carries as the room id and which Play2Activity reads back for the room's settings.
 */
public class RoomJoiner {

	public static void joinRoom(RoomConfig room) {
		SocketClient.roomId = (short) room.index;
		SocketClient.enqueueCommand(1);
	}
}
