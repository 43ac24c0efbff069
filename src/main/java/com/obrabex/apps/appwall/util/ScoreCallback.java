/*
 * Results of a ScoreApi request; errorCode is 1, 2 or 3, as set by ResponseHandler.
 */
package com.obrabex.apps.appwall.util;

import org.json.JSONObject;

/**
 * 
 * 返回消息接口
 * 
 */
public interface ScoreCallback {
    void onResult(JSONObject response, int ret);
    void onError(int errorCode);
}
