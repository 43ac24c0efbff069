/*
 * Handles LogoActivity's UI-thread messages. Message 0, sent by LogoLoadThread after loading,
 * calls initSdk and then checkLogin in that order; all other codes are ignored.
 */
package com.obrabex.apps.rabbit;

import android.os.Handler;
import android.os.Message;

class LogoHandler extends Handler {
    final LogoActivity activity;

    LogoHandler(LogoActivity logoactivity) {
        activity = logoactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                activity.initSdk();
                activity.checkLogin();
                break;
        }
    }
}
