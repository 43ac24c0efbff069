/*
 * Performs a ScoreApi POST off the calling thread and posts the outcome to the api's
 * responseHandler: the body as MSG_RESPONSE, or MSG_NETWORK_ERROR when Utils.post returns null.
 */
package com.obrabex.apps.appwall.util;

import android.os.Message;

/**
 * 
 * 请求线程
 * 
 */
class RequestThread extends Thread {
    final ScoreApi owner;
    private final String url;

    RequestThread(ScoreApi owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // A null response covers both a non-200 status and exceptions.
        String response = Utils.post(url, owner.params);
        
        if (response == null) {
            owner.responseHandler.sendEmptyMessage(ScoreApi.MSG_NETWORK_ERROR);
        } else {
            Message msg = new Message();
            msg.what = ScoreApi.MSG_RESPONSE;
            msg.obj = response;
            owner.responseHandler.sendMessage(msg);
        }
    }
}
