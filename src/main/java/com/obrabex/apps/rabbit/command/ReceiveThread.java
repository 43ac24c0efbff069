/*
 * Opens the game socket on its own thread, stores the socket and its streams in SocketClient's
 * static fields, and starts the sender. It then reads frames until an exception ends the loop. An
 * incoming frame is the head marker, a packet length int, a command byte, a return-code byte, a
 * content length int, a body and a tail byte. Known commands decode their bodies into SocketClient
 * notifications, and every exception goes to reportError.
 */
package com.obrabex.apps.rabbit.command;

import static com.obrabex.apps.rabbit.command.Logger.logError;
import static com.obrabex.apps.rabbit.command.Logger.logException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import com.obrabex.apps.rabbit.data2.GamePrefs;

class ReceiveThread extends Thread
{
	private final String ip;
	private final int port;

	ReceiveThread(String ip, int port)
	{
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Reads exactly len bytes in chunks of at most 512, so the output buffer starts small and
	 * grows as data arrives. For example, len 1200 reads 512, 512 and then 176 bytes, and len 0
	 * returns an empty array. readFully throws EOFException if the stream ends early.
	 */
	private static byte[] readContent(DataInputStream in, int len)
			throws IOException
	{
		if (len < 0)
		{
			throw new IOException("contentLen=" + len);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 512));
		byte[] buf = new byte[512];
		int remaining = len;
		while (remaining > 0)
		{
			int n = Math.min(remaining, buf.length);
			in.readFully(buf, 0, n);
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	@Override
	public void run()
	{
		try
		{
			logError("接收数据线程启动");
			SocketClient.notifyConnecting();
			// The streams must be assigned before startSender, because SendThread writes through
			// SocketClient.dataOut as soon as it runs.
			SocketClient.socket = new Socket(InetAddress.getByName(ip), port);
			SocketClient.inputStream = SocketClient.socket.getInputStream();
			SocketClient.outputStream = SocketClient.socket.getOutputStream();
			SocketClient.dataOut = new DataOutputStream(
					SocketClient.outputStream);
			SocketClient.dataIn = new DataInputStream(
					SocketClient.inputStream);
			SocketClient.notifyConnected();
			SocketClient.startSender();

			while (true)
			{
				// Bytes outside a frame are skipped until the head marker appears.
				byte b = SocketClient.dataIn.readByte();
				if (b == -1)
				{
					break;
				}
				if (b == SocketClient.HEAD_MARKER)
				{
					int packetLen = SocketClient.dataIn.readInt();
					byte cmd = SocketClient.dataIn.readByte();
					byte ret = SocketClient.dataIn.readByte();
					int contentLen = SocketClient.dataIn.readInt();

					if (contentLen < 0)
					{
						throw new IOException("contentLen=" + contentLen);
					}
					byte[] content = new byte[0];
					logError("*************收到数据...cmd = " + cmd);
					switch (cmd)
					{
					// Commands 2, 4, 5, 7, 10 and 11 parse their body field by field and never
					// read contentLen bytes, so content stays a zero-length array for them when
					// notifyPacket runs.
					case 1:
						content = readContent(SocketClient.dataIn, contentLen);
						SocketClient.notifyReady();
						break;
					case 2:
						int what = SocketClient.dataIn.readInt();
						String value0 = SocketClient.readString(SocketClient.dataIn);
						String value1 = SocketClient.readString(SocketClient.dataIn);
						String value2 = SocketClient.readString(SocketClient.dataIn);
						String value3 = SocketClient.readString(SocketClient.dataIn);
						String value4 = SocketClient.readString(SocketClient.dataIn);
						String robot = SocketClient.readString(SocketClient.dataIn);
						SocketClient.notifyBroadcast(what, value0, value1,
								value2, value3, value4, robot);
						break;
					case 4:
						String roleId = SocketClient.readString(SocketClient.dataIn);
						if(roleId.equals(GamePrefs.roleId)) 
						{
							SocketClient.notifyResult(true);
						}
						else
						{
							SocketClient.notifyResult(false);
						}
						
						break;
					case 5:
						String nick = SocketClient.readString(SocketClient.dataIn);
						// Key and value each arrive as one byte widened to char, so a negative
						// byte such as 0x80 becomes char 0xFF80.
						char key = (char) SocketClient.dataIn.readByte();
						char value = (char) SocketClient.dataIn.readByte();
						SocketClient.notifyKey(nick, key, value);
						break;
					case 7:
						String message = SocketClient.readString(SocketClient.dataIn);
						SocketClient.notifyText(message);
						break;
					case 10:
						// A signed short count is followed by that many pairs of shorts (room id,
						// user count); for example, count 2 reads four more shorts.
						short count = SocketClient.dataIn.readShort();
						int[] rooms = new int[count];
						int[] userCounts = new int[count];
						for (int j = 0; j < count; j++)
						{
							rooms[j] = SocketClient.dataIn.readShort();
							userCounts[j] = SocketClient.dataIn.readShort();
						}
						SocketClient.notifyRoomUserCounts(count, rooms, userCounts);
						break;
					case 11:
						// The type is a single byte, and the text uses a short length prefix
						// instead of readString's byte prefix.
						int type = SocketClient.dataIn.readByte();					
						message = SocketClient.readShortString(SocketClient.dataIn);
						SocketClient.notifyMessage(type, message);
						break;
					case 14:
						content = readContent(SocketClient.dataIn, contentLen);
						SocketClient.notifyClosed();
						break;
					default:
						content = readContent(SocketClient.dataIn, contentLen);
						break;
					}

					// Every frame's tail byte is consumed before ret is checked. A nonzero ret
					// reports an error instead of delivering the packet, and a tail that is not
					// the tail marker also reports an error.
					byte tail = SocketClient.dataIn.readByte();
					if (ret != 0)
					{
						SocketClient.reportError("接收数据出错!ret=" + ret);
					}
					else
					{
						if (tail == SocketClient.TAIL_MARKER)
						{
							logError("接收数据完毕!cmd=" + cmd + ",ret=" + ret
									+ ",packlen=" + packetLen + ",contentlen="
									+ contentLen);

							SocketClient.notifyPacket(cmd, ret, content);
						}
						else
						{
							SocketClient.reportError("tail匹配失败!");
						}
					}

				}

			}
		}
		catch (Exception e)
		{
			// End of stream also arrives here, as the EOFException thrown by readByte, and it ends
			// the thread.
			SocketClient.reportError(e.getMessage());
			logException(e);
		}
	}
}
