package com.obrabex.apps.appwall;

/**
 * Callback handing over three strings in one call. Their meaning and order are set by whoever
 * invokes it.
 */
public interface StringTripleCallback {
    void onResult(String s1, String s2, String s3);
}
