/*
 * Rotates a list of image ads in a fixed-size view. The constructor sizes frames to the item count
 * and starts a BitmapLoadThread to fill it. It also schedules an AdCycleTask so that advanceFrame
 * moves currentIndex every switchInterval seconds and starts a SlideThread. onDraw stacks
 * currentFrame and nextFrame at scrollOffset. A click reads the item at currentIndex and either
 * opens its label as a URI or downloads it, with a progress overlay during which rotation pauses.
 * release recycles the bitmaps and cancels the timer.
 */
package com.obrabex.apps.rabbit.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import com.obrabex.apps.rabbit.command.AdDownloader;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.data.SettingOption;

import java.util.List;
import java.util.Timer;

public class AdView extends View{
	Context context;
	String progressText = "";
	int adWidth;
	int adHeight;
	/**
	 * One slot per item, filled by BitmapLoadThread with images scaled to adWidth by adHeight; it
	 * stays null when items is empty, which keeps advanceFrame idle.
	 */
	Bitmap[] frames;
	Bitmap currentFrame;
	Bitmap nextFrame;
	/**
	 * Indexes both frames and items, which is valid because frames has items.size() entries.
	 */
	int currentIndex;
	double scrollOffset;
	int progressWidth;
	private List items;
	private Timer timer;
	boolean active;
	boolean paused;
	boolean downloading;
	OnClickListener clickListener = new AdClickListener(this);
	
	public AdView(Context context,int adWidth,int adHeight,List items,int switchInterval) {
		super(context);
		this.context = context;
		this.adWidth = adWidth;
		this.adHeight = adHeight;
		this.items = items;
		currentIndex = 0;
		frames = null;
		currentFrame = null;
		nextFrame = null;
		
		if(items.size()>0){
			//读取广告图片
			frames = new Bitmap[items.size()];
			BitmapLoadThread loadThread = new BitmapLoadThread(this,context,items,adWidth,adHeight);
			loadThread.start();
		}
		
		//启动广告切换计时器
		timer = new Timer();
		// The first switch and each later one come switchInterval seconds apart; Timer rejects a
		// period of 0 or less, so switchInterval must be positive.
		timer.schedule(new AdCycleTask(this), switchInterval*1000, switchInterval*1000);
		
		setOnClickListener(clickListener);
		
		startRotation();
	}
	
	private void startRotation(){
		active = true;
		RedrawThread redrawThread = new RedrawThread(this);
		redrawThread.start();
	}
	
	/**
	 * Does nothing while a download runs or before frames exists; otherwise it wraps the index
	 * (with 3 frames, index 2 goes back to 0) and starts a SlideThread.
	 */
	final void advanceFrame(){
		if(!downloading && frames!=null){
			currentIndex++;
			if(currentIndex>=frames.length){
				currentIndex=0;
			}
			SlideThread slideThread = new SlideThread(this);
			slideThread.start();
		}
	}
	
	final void handleClick(){
		// An empty list has no ad to open.
		if(items.isEmpty()){
			return;
		}
		SettingOption item = (SettingOption) items.get(currentIndex);
		// A count of 0 opens label as a URI with ACTION_VIEW, a count of 1 downloads it, and any
		// other value does nothing.
		switch(item.count){	//count用来存放点击事件的类型
		case 0:
			Uri uri = Uri.parse(item.label);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			context.startActivity(intent);
			break;
		case 1:
			downloading = true;
			// Removing the listener ignores further taps, while downloading stops advanceFrame and
			// turns on the progress overlay in onDraw.
			setOnClickListener(null);
			// The file name is the text after the last slash, so "files/game.apk" gives
			// "game.apk"; with no slash, lastIndexOf returns -1 and the whole label is used.
			String fileName = item.label.substring(item.label.lastIndexOf("/")+1);
			AdDownloader downloader = new AdDownloader(context,item.label,fileName,true);
			downloader.setProgressListener(new ProgressListenerImpl(this));
			downloader.startDownload();
			break;
		}
	}
	
	/**
	 * Recycles and drops every bitmap, then cancels the timer so advanceFrame is not scheduled
	 * again.
	 */
	public void release(){
		active = false;
		
		GameResources.recycleBitmap(currentFrame);
		GameResources.recycleBitmap(nextFrame);
		GameResources.recycleBitmaps(frames);
		currentFrame = null;
		nextFrame = null;
		frames = null;
		System.gc();
		
		timer.cancel();
	}
	
	@Override
	protected void onDraw(Canvas g) {
		super.onDraw(g);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(1.0f);
		
		g.drawColor(Color.WHITE);
		
		if(currentFrame!=null){
			g.drawBitmap(currentFrame, 0, (int) scrollOffset, p);
		}
		if(nextFrame!=null){
			// nextFrame sits exactly one ad height below currentFrame, so changing scrollOffset
			// moves both as one strip.
			g.drawBitmap(nextFrame, 0, (int) scrollOffset+adHeight, p);
		}
		
		if(downloading){
			p.setColor(Color.BLACK);
			// setAlpha must follow setColor, because setColor also sets alpha, and BLACK is
			// opaque; the later WHITE makes the text opaque again.
			p.setAlpha(68);
			g.drawRect(0, 0, progressWidth, adHeight, p);
			
			p.setColor(Color.WHITE);
			p.setTextSize(24);
			g.drawText(progressText, 0, 30, p);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and always takes the fixed ad size.
		this.setMeasuredDimension(adWidth, adHeight);
	}
	
}
