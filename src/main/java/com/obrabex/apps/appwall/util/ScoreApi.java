/*
 * Entry point for the task requests: callers add POST parameters, then call load with a url. load
 * runs RequestThread, which reports through ResponseHandler to the callback. Parameters stay on
 * the instance and are sent with every later load.
 */
package com.obrabex.apps.appwall.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 通用的网络请求
 * 
 */
public class ScoreApi {
    ScoreCallback callback;
    /**
     * Bound to the constructing thread, so build this object on a thread with a Looper; callbacks
     * arrive there.
     */
    final Handler responseHandler;

    List params;
    
    static final int MSG_RESPONSE = -1;
    static final int MSG_NETWORK_ERROR = -2;
    static final int MSG_INVALID_URL = -3;

    public final String listUrl = "https://api.example/v1/task/list.ngi";
    public final String detailUrl = "https://api.example/v1/task/detail.ngi";
    public final String finishUrl = "https://api.example/v1/task/finish.ngi";
    public final String pickUrl = "https://api.example/v1/task/pick.ngi";
    
    public ScoreApi(ScoreCallback callback) {
        this.responseHandler = new ResponseHandler(this);
        this.callback = callback;
        params = new ArrayList(2);
    }
    
    //请求网络数据
    public void load(String url) {
        if (url == null) {
            // A null url is still reported asynchronously, through the handler, as error code 1.
            responseHandler.sendEmptyMessage(MSG_INVALID_URL);
            return;
        }
        RequestThread requestThread = new RequestThread(this, url);
        requestThread.start();
    }
    
    //post的数据
    public void addParam(String key, String value) {
        params.add(new BasicNameValuePair(key, value));
    }
}
