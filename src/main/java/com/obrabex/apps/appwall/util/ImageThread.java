/*
 * Runs the cache-miss path off the caller's thread: it downloads the url into the cache file,
 * decodes it back and posts the result to the handler. A failed download only logs, which leaves
 * the view unchanged.
 */
package com.obrabex.apps.appwall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 
 * 图片处理线程
 * 
 *
 */
class ImageThread extends Thread {
    final ImageLoader loader;
    private final Context context;
    private final String url;
    private final String cacheName;
    private final Handler handler;

    ImageThread(ImageLoader loader, Context context, String url, String cacheName, Handler handler) {
        this.loader = loader;
        this.context = context;
        this.url = url;
        this.cacheName = cacheName;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!loader.downloadToCache(context, url)) {
            Logger.logError("URL连接错误");
        }
        else {
            // 从缓存加载图片
            final Bitmap bitmapCache = loader.loadFromCache(context, cacheName);
            Message msg = new Message();
            msg.what = 0;
            // The bitmap may be null if the downloaded data can't be decoded, and it is still
            // sent.
            msg.obj = bitmapCache;
            handler.sendMessage(msg);
        }
    }
}
