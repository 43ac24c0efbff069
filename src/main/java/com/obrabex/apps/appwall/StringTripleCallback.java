package com.obrabex.apps.appwall;

/**
 * Callback handing over three strings in one call: the wall's app id, the task id and the
 * reward reply as JSON text.
 */
public interface StringTripleCallback {
    void onResult(String appId, String taskId, String result);
}
