/*
 * Handles MenuActivity's UI-thread messages. Only -1, which MenuLoadThread sends after storing the
 * head image, is acted on, by showing the activity-center popups.
 */
package com.obrabex.apps.rabbit;

import android.os.Handler;
import android.os.Message;

class MenuHandler extends Handler {
    final MenuActivity activity;

    MenuHandler(MenuActivity menuactivity) {
        activity = menuactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case -1:
                activity.showActivityCenterPopups();
                break;
        }
    }
}
