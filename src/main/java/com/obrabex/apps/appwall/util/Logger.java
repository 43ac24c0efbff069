/*
 * Debug logging helpers: every method does nothing unless AppWallHelper.debugMode is true.
 * Messages go to logcat under one fixed tag, and exceptions print their stack trace.
 */
package com.obrabex.apps.appwall.util;

import android.util.Log;

import com.obrabex.apps.appwall.AppWallHelper;

/**
 * 
 * 日志记录
 * 
 */
public class Logger {
    private static final String TAG = "MyLog";

    public static void logException(Exception e) {
        if (AppWallHelper.debugMode) {
            e.printStackTrace();
        }
    }

    public static void logError(String text) {
        if (AppWallHelper.debugMode) {
            Log.e(TAG, text);
        }
    }

    public static void logInfo(String text) {
        if (AppWallHelper.debugMode) {
            Log.i(TAG, text);
        }
    }
}
