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
		case -1:
			if (!service.helper.isAlive()) {
				service.helper = new PushServiceLoopThread(service);
				service.helper.start();
			}
			break;
		case -2:
			if (!service.isAppRunning(service)) {
				for (int i = 0; i < PushService.messages.size(); i++) {
					PushMessage message = (PushMessage) PushService.messages.get(i);
					service.showNotification(message, i);
				}
			}
			break;
		case -3:
			service.pullMessages();
			break;
		case -4:
			if (!PushService.messages.isEmpty()) {
				service.handler.sendEmptyMessage(-2);
			}
			break;
		default:
		}
	}
}
