/*
 * Turns request outcomes into ScoreCallback calls on the thread that created the ScoreApi. A body
 * is parsed as JSON and passed with its "ret" value to onResult. Failures map to error code 1 for
 * no url, 2 for a network error and 3 for unparsable data.
 */
package com.obrabex.apps.appwall.util;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 请求返回处理
 * 
 */
class ResponseHandler extends Handler {
    final ScoreApi owner;

    ResponseHandler(ScoreApi owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case ScoreApi.MSG_RESPONSE:         // 返回成功
            String response = (String)msg.obj;
            try {
                JSONObject json = new JSONObject(response);
                // A missing or non-integer "ret" also throws JSONException and so reports code 3.
                int ret = json.getInt("ret");
                owner.callback.onResult(json, ret);
            } catch (JSONException e) {
                Logger.logException(e);
                owner.callback.onError(3);    // 返回数据无法解析
            }
            break;
        case ScoreApi.MSG_NETWORK_ERROR:    // 网络连接错误
            owner.callback.onError(2);
            break;
        case ScoreApi.MSG_INVALID_URL:    // 无效url
            owner.callback.onError(1);
            break;
        }
    }
}
