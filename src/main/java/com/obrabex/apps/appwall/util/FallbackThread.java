/*
 * Runs the same streaming loop as DownloadThread but writes to the fallback file; DownloadHandler
 * starts it after the primary attempt has failed. It first clears usePrimaryPath so that a later
 * success reports fallbackPath. Any error here ends the download with a failure message, since no
 * further retry exists.
 */
package com.obrabex.apps.appwall.util;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 
 * 下载备用线程
 * 
 */
class FallbackThread extends Thread {
    final DownloadTask owner;

    private final File file;

    FallbackThread(DownloadTask owner, final File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        Logger.logError("下载路径：" + owner.fallbackPath);
        InputStream input = null;
        OutputStream output = null;
        // Set before the transfer begins, so savedToPrimaryPath returns false even if this attempt
        // fails or is cancelled.
        owner.usePrimaryPath = false;
        try {
            URL url = new URL(owner.url);
            URLConnection conn = url.openConnection();
            input = conn.getInputStream();
            long totalSize = conn.getContentLength();
            long downloadSize = 0;
            output = new FileOutputStream(file);

            while (true) {
                int len = input.read(owner.buffer);
                if (len == -1)
                    break;
                output.write(owner.buffer, 0, len);

                downloadSize += len;
                Message msg = new Message();
                msg.what = -1;
                // The counters start from zero again, so the listener sees progress restart rather
                // than continue from the failed attempt.
                msg.obj = new Progress(owner, totalSize, downloadSize, (downloadSize * 1.0) / totalSize);
                owner.handler.sendMessage(msg);

                if (owner.cancelled)
                    break;
            }

            output.close();
            input.close();

            // Cancellation works as in the primary thread: the partial fallback file is deleted
            // and -3 is reported.
            if (owner.cancelled) {
                file.delete();
                owner.handler.sendEmptyMessage(-3);
            } else {
                owner.handler.sendEmptyMessage(-2);
            }
        } catch (MalformedURLException e) {
            Logger.logException(e);
            file.delete();
            owner.handler.sendEmptyMessage(-3);
        } catch (IOException e) {
            Logger.logException(e);
            file.delete();
            owner.handler.sendEmptyMessage(-3);
        } finally {
            Utils.close(output);
            Utils.close(input);
        }
    }
}
