/*
 * Draws a progress bar from two static game bitmaps instead of the default drawable. The
 * background is aligned to the bar's right edge, and the foreground slides in from the left so
 * that its right edge sits at the current progress position. setProgress stores the value and
 * requests a redraw that can be posted from any thread.
 */
package com.obrabex.apps.rabbit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.obrabex.apps.rabbit.command.GameResources;

/**
 * 游戏进度条控件
 *
 */
public class PlayBar extends ProgressBar {

	/**
	 * 画笔
	 */
	private Paint paint = null;
	
	/**
	 * 前景图
	 */
	private Bitmap progressBitmap = null;
	
	/**
	 * 背景图
	 */
	private Bitmap backgroundBitmap = null;
	
	/**
	 * 当前被卷起的长度
	 */
	private int progressOffset = 0;
	
	/**
	 * 前景图和背景图的偏移量（因为均为从左边绘制）
	 */
	private int scrollOffset = 0;
	
	/**
	 * 外部设置不含最大值的当前进度
	 */
	private int progress = 0;
	
	private int bitmapTop = 0;

	public PlayBar(Context context) {
		super(context);
		initBitmaps();
	}
	
	public PlayBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}
	
	public PlayBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}
	
	/**
	 * 初始化Bitmap
	 */
	private void initBitmaps() {
		// The bitmap references are read once at construction, so later reassignment of those
		// static fields is not seen.
		progressBitmap = GameResources.bar1Bitmap;
		backgroundBitmap = GameResources.bar0Bitmap;
		
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// For example, progress 30 of max 100 on a 400-pixel-wide bar gives 120.
		progressOffset = progress * getWidth() / getMax();
		if (scrollOffset == 0) {
			// Computed on the first draw only. It is the amount by which the bitmap is wider than
			// the bar.
			scrollOffset = progressBitmap.getWidth() - getWidth();
		}
		// Centres the bitmaps vertically in the bar.
		bitmapTop = (getHeight() - progressBitmap.getHeight()) / 2;
		
		
		int backX = -scrollOffset;
		// Shifting left by the extra width lines the background's right edge up with the bar's
		// right edge.
		canvas.drawBitmap(backgroundBitmap, backX, bitmapTop, paint);
		// This places the foreground's right edge at progressOffset, so more of it shows as
		// progress grows.
		int frontX = -scrollOffset + progressOffset - getWidth();
		canvas.drawBitmap(progressBitmap, frontX, bitmapTop, paint);
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		this.progress = progress;
		
		// postInvalidate lets setProgress be called from threads other than the UI thread.
		postInvalidate();
	}
}
