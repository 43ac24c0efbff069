/*
 * Dispatches the push service's messages on the handler's thread: timer ticks restart the loop
 * thread, pull requests start a fetch, a fetch that left messages triggers notify, and notify
 * shows one notification per stored message.
 */
package com.obrabex.apps.rabbit;

import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.data.PushMessage;

class PushServiceHandler extends Handler {

	final PushService service;

	PushServiceHandler(PushService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case PushService.msgStartLoop:
			// The thread is replaced only once the old one has stopped, so repeated timer ticks
			// never run two loops; loopThread must already be set.
			if (!service.loopThread.isAlive()) {
				service.loopThread = new PushServiceLoopThread(service);
				service.loopThread.start();
			}
			break;
		case PushService.msgNotify:
			// Notifications are skipped while the app runs; each one is passed its list index.
			if (!service.isAppRunning(service)) {
				for (int i = 0; i < PushService.messages.size(); i++) {
					PushMessage message = (PushMessage) PushService.messages.get(i);
					service.showNotification(message, i);
				}
			}
			break;
		case PushService.msgPull:
			service.pullMessages();
			break;
		case PushService.msgFetched:
			if (!PushService.messages.isEmpty()) {
				service.handler.sendEmptyMessage(PushService.msgNotify);
			}
			break;
		default:
		}
	}
}
