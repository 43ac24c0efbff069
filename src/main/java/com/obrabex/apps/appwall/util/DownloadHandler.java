/*
 * Turns the status codes that the download threads post into DownloadListener calls on the thread
 * that owns this handler. Code -1 carries a Progress, -2 and -3 end the download and clear the
 * downloading flag, and -4 hands over to the fallback path. A success reports the file under
 * primaryPath or fallbackPath, depending on usePrimaryPath, which FallbackThread sets to false.
 */
package com.obrabex.apps.appwall.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 
 * 下载的Handler
 * 
 */
class DownloadHandler extends Handler {
    final DownloadTask owner;

    DownloadHandler(DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case -1:    // 下载进度
            if (owner.listener != null) {
                Progress progress = (Progress) msg.obj;
                owner.listener.onProgress(progress.total, progress.downloaded, progress.percent);
                // percent is in hundredths of a percent, so integer division by 10 twice gives
                // whole percent: 2537 prints as 25%.
                Logger.logError("正在下载    " +
                        progress.downloaded + "/" + progress.total + "    " +
                        progress.percent / 10 / 10 + "%");
            }
            break;
        case -2:    // 下载成功
            owner.downloading = false;
            Logger.logError("下载成功！");
            if (owner.listener != null) {
                if (owner.usePrimaryPath)
                    owner.listener.onFinished(new File(owner.primaryPath));
                else
                    owner.listener.onFinished(new File(owner.fallbackPath));
            }
            break;
        case -3:    // 下载失败
            owner.downloading = false;
            Logger.logError("下载失败！");
            if (owner.listener != null) {
                owner.listener.onFailed();
            }
            break;
        case -4:    // 改用备用路径下载
            owner.fallbackDownload();
            break;
        }
    }
}
