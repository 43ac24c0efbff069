/*
 * Polling loop that ticks about once a second while PushService.running is set and, every 900
 * ticks or roughly 15 minutes, requests a pull when the app is neither on top nor running.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.Logger;

class PushServiceLoopThread extends Thread {

	final PushService service;

	PushServiceLoopThread(PushService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		super.run();
		PushService.running = true;
		int count = 0;
		while (PushService.running) {
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				Logger.logException(e);
			}
			count++;
			if (count % (60 * 15) == 0) {
				if (!service.isTopActivity(service)) {
					if (!service.isAppRunning(service)) {
						// Missing auth ends the loop by clearing the shared running flag.
						if (service.hasAuth()) {
							service.handler.sendEmptyMessage(PushService.msgPull);
						}else {
							PushService.running = false;
							break;
						}
					}else {
						continue;
					}
				}
			}
		}
	}
}
