package com.obrabex.apps.rabbit.command;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The game's image loader: the offer wall's file-cached loader under the names the game calls.
 * An empty or missing url gives no image.
 */
public class ImageLoader extends com.obrabex.apps.appwall.util.ImageLoader {

	public void load(Context context, String url, ImageView view) {
		display(context, url, view);
	}

	/**
	 * Blocks while the image downloads, so it runs on worker threads only. Returns null when the
	 * image can't be had.
	 */
	public Bitmap load(Context context, String url) {
		String cacheName = toCacheName(url);
		Bitmap bitmap = loadFromCache(context, cacheName);
		if (bitmap == null && downloadToCache(context, url)) {
			bitmap = loadFromCache(context, cacheName);
		}
		return bitmap;
	}
}
