/*
 * Receives a decoded Bitmap in a message and sets it on its ImageView. It runs on the thread whose
 * Looper it was created on, which is the thread that called ImageLoader.display.
 */
package com.obrabex.apps.appwall.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 
 * 图片处理
 * 
 */
class ImageHandler extends Handler {
    final ImageLoader loader;
    private final ImageView view;

    ImageHandler(ImageLoader loader, ImageView view) {
        this.loader = loader;
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        view.setImageBitmap((Bitmap) msg.obj);
    }
}
