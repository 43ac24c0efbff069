package com.obrabex.apps.rabbit.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.data.SettingOption;

import java.util.List;

/**
 * Fills ad.frames in list order off the UI thread. The first two frames are published as soon as
 * they load, so display can start before the rest finish.
 */
class BitmapLoadThread extends Thread{
	final AdView ad;
	private final Context context;
	private final List items;
	private final int width;
	private final int height;
	BitmapLoadThread(AdView ad,Context context,List items,int width,int height){
		super();
		this.ad = ad;
		this.context = context;
		this.items = items;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void run() {
		// frames.length equals items.size() as sized in the AdView constructor. The array is kept
		// here, since release nulls the field and recycles what it holds while this may still run.
		Bitmap[] frames = ad.frames;
		for(int i=0;i<frames.length;i++){
			SettingOption item = (SettingOption) items.get(i);
			ImageLoader loader = new ImageLoader();
			Bitmap image = loader.load(context,item.key);
			// Every image is scaled to the exact ad size before the array holds it.
			frames[i] = Bitmap.createScaledBitmap(image, width, height, true);
			if(i==0){
				ad.currentFrame = frames[0];
			}
			else if(i==1){
				ad.nextFrame = frames[1];
			}
		}
	}
	
}
