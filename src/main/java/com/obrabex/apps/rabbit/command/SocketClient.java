/*
 * Holds the game socket connection as static state shared by ReceiveThread and SendThread, and
 * relays decoded server events to one SocketListener. connect starts the receiver, which opens the
 * socket and then starts the sender, and the sender drains commands queued with enqueueCommand
 * through sendCommand. Each outgoing frame is the head marker, a packet length int, a command
 * byte, a content length int, the content and the tail marker. The packet length is the content
 * length plus these 11 fixed bytes.
 */
package com.obrabex.apps.rabbit.command;

import static com.obrabex.apps.rabbit.command.Logger.logError;
import static com.obrabex.apps.rabbit.command.Logger.logException;
import static com.obrabex.apps.rabbit.command.Logger.logInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data2.GamePrefs;

public class SocketClient
{
	/**
	 * Room id written as a short at the start of the login frame (command 1).
	 */
	public static short roomId = 0;

	private static SocketListener listener;

	static Socket socket = null;
	static InputStream inputStream = null;
	static OutputStream outputStream = null;
	static DataOutputStream dataOut = null;
	static DataInputStream dataIn = null;

	/**
	 * Frame delimiters written by sendCommand and checked by ReceiveThread.
	 */
	static byte HEAD_MARKER = (byte) 0xAA;
	static byte TAIL_MARKER = (byte) 0x7E;

	private static int FLAG_ONE = 1;
	private static int FLAG_TWO = 1;
	private static int MAX_QUEUE = 40;
	private static int MAX_BUFFER = 64;
	private static int MAX_PACKET = 256;
	private static int TIMEOUT_MS = 10000;
	private static int HEARTBEAT_MAX = 12;
	private static int BUFFER_SIZE = 512;

	private static byte CMD_LOGIN = (byte) 1;
	private static byte CMD_TWO = (byte) 2;
	private static byte CMD_THREE = (byte) 3;
	private static byte CMD_READY = (byte) 4;
	private static byte CMD_ANSWER = (byte) 5;
	private static byte CMD_SIX = (byte) 6;
	private static byte CMD_SEVEN = (byte) 7;
	private static byte CMD_EIGHT = (byte) 8;
	private static byte CMD_HEARTBEAT = (byte) 9;
	private static byte CMD_ROOM_USERS = (byte) 10;
	private static byte CMD_FACE = (byte) 11;
	private static byte CMD_THIRTEEN = (byte) 13;
	private static byte CMD_FOURTEEN = (byte) 14;

	private static int DEFAULT_CHANNEL = 0;
	private static int CHANNEL_ONE = 1;

	/**
	 * Role id bytes in the platform default charset, taken when the class loads. connect refreshes
	 * them because parseLoginResponse can set GamePrefs.roleId later.
	 */
	private static byte[] uidBytes = GamePrefs.roleId.getBytes();

	/**
	 * Queue of int pairs {command, value}, consumed oldest first by SendThread.
	 */
	static List pendingCommands = new ArrayList();

	/**
	 * Clears the listener first, so no callbacks fire during or after closing. The fields keep
	 * their references, and SendThread stops by seeing socket.isClosed().
	 */
	public static void close()
	{
		logInfo("关闭socket");
		listener = null;
		if (socket == null)
		{
			logInfo("socket==null");
		}
		else
		{
			try
			{
				dataOut.close();
				outputStream.close();
				dataIn.close();
				inputStream.close();
				socket.close();
				logInfo("关闭socket成功");
			}
			catch (IOException e)
			{
				logInfo("关闭socket出错");
				logException(e);
			}
		}
	}

	public static void enqueueCommand(int cmd)
	{
		enqueueCommand(cmd,'0');
	}

	/**
	 * The char is stored as its code, so '0' becomes 48, and SendThread casts it back to char.
	 */
	public static void enqueueCommand(int cmd, char value)
	{
		int[] data = { cmd, value };
		pendingCommands.add(data);
	}

	/**
	 * SendThread casts the int to char, keeping its low 16 bits, and sendCommand writes only the
	 * low 8 bits.
	 */
	public static void enqueueCommand(int cmd, int value)
	{
		int[] data = { cmd, value };
		pendingCommands.add(data);
	}

	public static void setListener(SocketListener listener)
	{
		SocketClient.listener = listener;
	}

	/**
	 * Does nothing without a listener. Otherwise it reports and then closes, and because close
	 * clears the listener, later errors are dropped until setListener is called again.
	 */
	public static void reportError(String error)
	{
		if (listener != null)
		{
			listener.onError(error);
			close();
		}
	}

	public static void connect(String ip, int port)
	{
		uidBytes = GamePrefs.roleId.getBytes();
		new ReceiveThread(ip, port).start();
	}

	static void notifyPacket(int cmd, int ret, byte[] data)
	{
		if (listener != null)
		{
			listener.onPacket(cmd, ret, data);
		}
	}

	static void notifyRoomUserCounts(int count, int[] rooms, int[] userCounts)
	{
		if (listener != null)
		{
			listener.onRoomUserCounts(count, rooms, userCounts);
		}
	}

	static void notifyKey(String nick, char key, char value)
	{
		if (listener != null)
		{
			listener.onKey(nick, key, value);
		}
	}

	static void notifyMessage(int type, String message)
	{
		if (listener != null)
		{
			listener.onMessage(type, message);
		}
	}

	static void notifyBroadcast(int what, String value0, String value1,
			String value2, String value3, String value4, String robot)
	{
		if (listener != null)
		{
			listener.onBroadcast(what, value0, value1, value2, value3, value4,
					robot);
		}
	}

	static void notifyResult(boolean success)
	{
		if (listener != null)
		{
			listener.onResult(success);
		}
	}

	/**
	 * Writes one complete frame on the calling thread. Commands 3 and 6 and unknown codes write
	 * nothing but still log. key is used only by commands 5 and 11, as its low byte, and an
	 * IOException is passed to reportError.
	 */
	static void sendCommand(int cmd, char key)
	{
		int packetLen = 0, contentLen = 0;
		if (dataOut == null)
		{
			reportError("dos == null");
			return;
		}
		try
		{
			switch (cmd)
			{
			case 1:
				logError("UID" + new String(uidBytes));
				byte accountNameBytes[] = GameState.accountName
						.getBytes("UTF-8");
				byte headUrlBytes[] = GameState.headUrl.getBytes();
				// Content is the room short followed by three byte-length-prefixed strings. For
				// example, an 8-byte uid, a 6-byte name and a 20-byte head url give 2+1+8+1+6+1+20
				// = 39 content bytes and a packet length of 50.
				contentLen = (((2 + uidBytes.length) + 1) + accountNameBytes.length)
						+ 1 + headUrlBytes.length + 1;
				packetLen = contentLen + 11;
				dataOut.writeByte(HEAD_MARKER);
				dataOut.writeInt(packetLen);
				dataOut.writeByte(CMD_LOGIN);
				dataOut.writeInt(contentLen);
				dataOut.writeShort(roomId);
				dataOut.writeByte(uidBytes.length);
				dataOut.write(uidBytes);
				dataOut.writeByte(accountNameBytes.length);
				dataOut.write(accountNameBytes);
				dataOut.writeByte(headUrlBytes.length);
				dataOut.write(headUrlBytes);
				dataOut.writeByte(TAIL_MARKER);
				dataOut.flush();
				break;
			case 2:
				packetLen = 11;
				dataOut.write(HEAD_MARKER);
				dataOut.writeInt(packetLen);
				dataOut.write(CMD_TWO);
				dataOut.writeInt(0);
				dataOut.write(TAIL_MARKER);
				dataOut.flush();
				break;
			case 3:
				break;
			case 4:
				packetLen = 11;
				dataOut.write(HEAD_MARKER);
				dataOut.writeInt(packetLen);
				dataOut.write(CMD_READY);
				dataOut.writeInt(0);// 数据内容长度
				// 不发送数据内容
				dataOut.write(TAIL_MARKER);
				dataOut.flush();
				break;
			case 5:
				// Content is a length-prefixed uid plus one answer byte; an 8-byte uid gives
				// content 10 and packet length 21.
				contentLen = uidBytes.length + 1 + 1;
				packetLen = contentLen + 11;
				dataOut.writeByte(HEAD_MARKER);
				dataOut.writeInt(packetLen);
				dataOut.writeByte(CMD_ANSWER);
				dataOut.writeInt(contentLen);
				dataOut.writeByte(uidBytes.length);
				dataOut.write(uidBytes);
				dataOut.writeByte(key);
				dataOut.write(TAIL_MARKER);
				dataOut.flush();
				break;
			case 6:
				break;
			case 7:
				packetLen = 11;
				dataOut.write(HEAD_MARKER);
				dataOut.writeInt(packetLen);
				dataOut.write(CMD_SEVEN);
				dataOut.writeInt(0);
				dataOut.write(TAIL_MARKER);
				dataOut.flush();
				break;
			case 8:
				packetLen = 11;
				dataOut.write(HEAD_MARKER);
				dataOut.writeInt(packetLen);
				dataOut.write(CMD_EIGHT);
				dataOut.writeInt(0);
				dataOut.write(TAIL_MARKER);
				dataOut.flush();
				break;
			case 9:
				packetLen = 11;
				dataOut.write(HEAD_MARKER);
				dataOut.writeInt(packetLen);
				dataOut.write(CMD_HEARTBEAT);
				dataOut.writeInt(0);
				dataOut.write(TAIL_MARKER);
				dataOut.flush();
				break;
			case 10:
				packetLen = 11;
				dataOut.write(HEAD_MARKER);
				dataOut.writeInt(packetLen);
				dataOut.write(CMD_ROOM_USERS);
				dataOut.writeInt(0);
				dataOut.write(TAIL_MARKER);
				dataOut.flush();
				break;
			case 11:
				// Content is the key byte followed by a zero short, three bytes in all, so the
				// packet length is 3 + 11 = 14.
				contentLen = 3;
				packetLen = 14;
				dataOut.writeByte(HEAD_MARKER);
				dataOut.writeInt(packetLen);
				dataOut.writeByte(CMD_FACE);
				dataOut.writeInt(3);
				dataOut.writeByte(key); // 数据内容
				dataOut.writeShort(0);
				dataOut.write(TAIL_MARKER);
				dataOut.flush();
				break;
			case 13:
				packetLen = 11;
				dataOut.write(HEAD_MARKER);
				dataOut.writeInt(packetLen);
				dataOut.write(CMD_THIRTEEN);
				dataOut.writeInt(0);
				dataOut.write(TAIL_MARKER);
				dataOut.flush();
				break;
			default:
				break;
			}

			logError("发送数据完毕:cmd=" + cmd + ",packlen=" + packetLen
					+ ",contlen=" + contentLen);
		}
		catch (IOException e)
		{
			reportError(e.getMessage());
			logException(e);
		}
	}

	static void notifyText(String message)
	{
		if (listener != null)
		{
			listener.onText(message);
		}
	}

	/**
	 * Reads an unsigned-byte length (0 to 255) and then that many bytes, decoded with the platform
	 * default charset.
	 */
	static String readString(DataInputStream dataIn) throws IOException
	{
		int len = dataIn.readUnsignedByte();
		byte[] bytes = new byte[len];
		for (int j = 0; j < len; ++j)
		{
			bytes[j] = dataIn.readByte();
		}
		return new String(bytes);
	}

	/**
	 * The length is a signed short, and zero returns an empty string. A negative length makes the
	 * array allocation throw NegativeArraySizeException, which ends the receive loop.
	 */
	static String readShortString(DataInputStream dataIn) throws IOException
	{
		short len = dataIn.readShort();
		if(len == 0)
		{
			return "";
		}
		
		byte[] bytes = new byte[len];
		for (int j = 0; j < len; ++j)
		{
			bytes[j] = dataIn.readByte();
		}
		return new String(bytes);
	}

	static void startSender()
	{
		new SendThread().start();
	}

	static void notifyConnecting()
	{
		if (listener != null)
		{
			listener.onStarted();
		}
	}

	static void notifyConnected()
	{
		if (listener != null)
		{
			listener.onConnected();
		}
	}

	static void notifyReady()
	{
		if (listener != null)
		{
			listener.onReady();
		}
	}

	static void notifyClosed()
	{
		if (listener != null)
		{
			listener.onClosed();
		}
	}
}
