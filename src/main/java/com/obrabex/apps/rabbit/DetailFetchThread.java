/*
 * Fetches the text at GamePrefs.descUrl on a background thread and posts it to LoadingActivity's
 * handler as message -5, so the UI thread receives it.
 */
package com.obrabex.apps.rabbit;

import android.os.Message;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;

class DetailFetchThread extends Thread {
    final LoadingActivity activity;

    DetailFetchThread(LoadingActivity loadingactivity) {
        activity = loadingactivity;
    }

    @Override
    public void run() {
        String detail = AppUtils.httpGet(GamePrefs.descUrl);

        if(detail == null) {
            // A null result still sends -5, with a fixed fallback string as obj, so the receiver
            // never gets a null obj.
            detail = "\u83B7\u53D6\u8BE6\u60C5\u5931\u8D25!";
        }

        Message message = new Message();
        message.what = -5;
        message.obj = detail;
        activity.handler.sendMessage(message);
    }
}
