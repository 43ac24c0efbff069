/*
 * Shows a remote image in an ImageView, using a file cache in the app's private storage. display
 * first tries to decode a cached file named from the url. On a hit it posts the bitmap to an
 * ImageHandler; on a miss ImageThread downloads into the cache and then decodes it. Both paths
 * deliver through the handler, so the view is set after display returns.
 */
package com.obrabex.apps.appwall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 
 * 图片解析
 * 
 */
public class ImageLoader {
    protected String toCacheName(String url) {
        String cacheName;
        if (url == null || url.equals("")) {
            cacheName = "empty";
            Logger.logError("url为空");
        }
        else {
            cacheName = url.replace("/", ".");
        }
        return cacheName;
    }
    
    /**
     * Copies the whole response body into the cache file and returns false on a malformed url or
     * any I/O error.
     */
    protected final boolean downloadToCache(Context context, String url) {
        boolean result = true;
        String cacheName = toCacheName(url);
        InputStream input = null;
        OutputStream output = null;
        try {
            URL remoteUrl = new URL(url);
            URLConnection conn = remoteUrl.openConnection();
            conn.connect();
            input = conn.getInputStream();
            output = context.openFileOutput(cacheName, Context.MODE_WORLD_READABLE);

            byte[] buffer = new byte[1 * 1024];
            while (true) {
                int len = input.read(buffer);
                if (len == -1)
                    break;
                output.write(buffer, 0, len);

            }

            output.close();
            input.close();
        } catch (MalformedURLException e) {
            result = false;
        } catch (IOException e) {
            result = false;
        } finally {
            Utils.close(output);
            Utils.close(input);
        }
        return result;
    }
    
    // 试图从缓存加载图片
    protected final Bitmap loadFromCache(Context context, String cacheName) {
        // Returns null when the cache file doesn't exist, when reading fails, or when decodeStream
        // can't decode the data.
        Bitmap result = null;
        try {
            InputStream input = context.openFileInput(cacheName);
            result = BitmapFactory.decodeStream(input);
            input.close();
        } catch (FileNotFoundException e) {
            result = null;
        } catch (IOException e) {
            result = null;
        }
        return result;
    }
    
    public void display(Context context, String url, ImageView view) {
        // A null url does nothing. An empty url maps to the "empty" cache name and, on a cache
        // miss, fails in the download thread.
        if (url != null) {
            String cacheName = toCacheName(url);
            // The handler is created here on the calling thread, so display must be called from a
            // thread with a Looper.
            Handler handler = new ImageHandler(this, view);

            final Bitmap bitmapCache = loadFromCache(context, cacheName);
            if (bitmapCache == null) {
                Thread thread = new ImageThread(this, context, url, cacheName, handler);
                thread.start();
            } else {
                // 从缓存获取图片直接发送到UI线程
                Message msg = new Message();
                msg.what = 0;
                msg.obj = bitmapCache;
                handler.sendMessage(msg);
            }
        }
    }
}
