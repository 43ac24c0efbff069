/*
 * Callbacks for a DownloadTask; percent arrives in hundredths of a percent.
 */
package com.obrabex.apps.appwall.util;

import java.io.File;

/**
 * 
 * 下载监听器
 * 
 */
public interface DownloadListener {
    void onProgress(long total, long downloaded, int percent);
    void onFailed();
    void onFinished(File file);
}
