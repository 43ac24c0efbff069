/*
 * Timer task that only posts msgStartLoop, leaving the thread check and start to the handler's
 * thread.
 */
package com.obrabex.apps.rabbit;

import java.util.TimerTask;

class PushServiceTimerTask extends TimerTask {

	final PushService service;

	PushServiceTimerTask(PushService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		service.handler.sendEmptyMessage(PushService.msgStartLoop);
	}
}
