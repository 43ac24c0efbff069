package com.obrabex.apps.rabbit;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer tick that posts message 0, so the work runs on the handler's thread.
 */
class MenuRefreshTask extends TimerTask {
    final MenuActivity activity;

    MenuRefreshTask(MenuActivity menuactivity, Handler handler) {
        activity = menuactivity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }

    private final Handler handler;
}
