/*
 * Encodes a Bitmap as PNG bytes in memory and, if asked, recycles the bitmap once encoding is
 * done.
 */
package com.obrabex.apps.rabbit.command;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	
	public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle){
		ByteArrayOutputStream os = new ByteArrayOutputStream();    
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os); //100表示不压缩   
		// Recycling comes after compress has read the pixels, so callers passing true must not
		// touch the bitmap again.
		if(needRecycle){
			bitmap.recycle();
		}
		byte[] bytes = os.toByteArray();
		try {
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
