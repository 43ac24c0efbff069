/*
 * Shows a list of text lines stacked one view-height apart, drawn twice in a row and shifted by
 * scrollY. A ScrollTextThread started by start() works alongside the running flag, and setMessages
 * supplies the text, spacing and colour.
 */
package com.obrabex.apps.rabbit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obrabex.apps.rabbit.command.GameResources;

public class ScrollTextView extends View {

	String[] messages;
	private int textColor;
	boolean running;
	int scrollY;
	int gap;
	private int textSize;
	private final int padding = -8;
	
	public ScrollTextView(Context context, AttributeSet attr) {
		super(context, attr);
		// Placeholder lines are drawn until setMessages replaces them.
		this.messages = new String[] { "msg1", "msg2"};
	}
	
	public void start() {
		running = true;
		new ScrollTextThread(this).start();
	}

	public void setMessages(Context context, String[] messages, int gap, int color) {
		this.messages = messages;
		this.gap = gap;
		// The text size is always a scaled 12, whatever gap is passed.
		this.textSize = GameResources.toScaledPixels(12);
		this.textColor = color;
	}
	
	public void stop() {
		this.running = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		
		// A negative padding lifts each baseline 8 pixels above the bottom of its slot.
		int padY = padding;
		for(int i = 0; i < messages.length; i ++) {
			// Line i sits in slot i + 1, one view-height per slot, moved by scrollY.
			canvas.drawText(messages[i], 0,
				scrollY + (i + 1) * this.getHeight() + padY, paint);
		}
		for(int i = 0; i < messages.length; i ++) {
			// A second copy follows the first list, messages.length slots lower, so the text
			// continues after the last line when the content is shifted.
			canvas.drawText(messages[i], 0,
				scrollY + (i + 1 + messages.length) * this.getHeight() + padY, paint);
		}
	}

}
