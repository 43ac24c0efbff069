/*
 * Writes a fixed forwarding header once, then ticks every 10 ms, sending either a heartbeat or the
 * oldest queued command. It stops when dataOut is null or the socket is closed.
 */
package com.obrabex.apps.rabbit.command;

import static com.obrabex.apps.rabbit.command.Logger.logError;
import static com.obrabex.apps.rabbit.command.Logger.logException;

import java.io.IOException;

class SendThread extends Thread
{
	@Override
	public void run()
	{
		logError("发送数据线程启动");
		try
		{
			String tgwHeader = "tgw_l7_forward\r\n" 
					+ "Host: game-server.example:8006\r\n" 
					+ "\r\n";
			SocketClient.dataOut.write(tgwHeader.getBytes());
			SocketClient.dataOut.flush();
		}
		catch (IOException e)
		{
			SocketClient.reportError(e.getMessage());
			logException(e);
		}
		int heartbeat = 0;

		while (true)
		{
			if (SocketClient.dataOut == null || SocketClient.socket.isClosed())
			{
				break;
			}

			try
			{
				sleep(10);
			}
			catch (InterruptedException e)
			{
				SocketClient.reportError(e.getMessage());
				logException(e);
			}

			// At 10 ms per tick, every 1500th tick sends command 9 as a heartbeat, roughly every
			// 15 seconds, and that tick sends no queued command.
			if (++heartbeat % 1500 == 0)
			{
				SocketClient.sendCommand(9,'0');
			} else
			{
				if (SocketClient.pendingCommands.size() > 0)
				{
					// The head of the queue is sent before it is removed, so commands leave in the
					// order they were enqueued.
					int[] nextCommand = (int[]) SocketClient.pendingCommands.get(0);
					SocketClient.sendCommand(nextCommand[0], (char)nextCommand[1]);
					if (SocketClient.pendingCommands.size() > 0)
					{
						SocketClient.pendingCommands.remove(0);
					}
				}
			}
		}
	}
}
