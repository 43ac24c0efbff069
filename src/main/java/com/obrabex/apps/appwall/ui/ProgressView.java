/*
 * Draws a progress bar by hand: a gray rounded track, a green fill in proportion to progress over
 * getMax(), and a centered size label. updateProgress and setProgress both store the value and
 * call postInvalidate, which may be called from a non-UI thread.
 */
package com.obrabex.apps.appwall.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ProgressBar;

public class ProgressView extends ProgressBar {
    private Paint paint = null;
    
    private int progress = 0;
    private String label = null;
    
    public ProgressView(Context context) {
        super(context);
    }
    
    public void updateProgress(int progress, long downloaded, long total) {
        this.progress = progress;
        // Sizes are divided by 1000 with integer division, so 2500 of 10000 bytes reads "2K/10K".
        this.label = new StringBuilder().append(downloaded / 1000).append("K/").append(total / 1000).append("K").toString();
        postInvalidate();
    }
    
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        RectF bg = new RectF(0, 0, width, height);
        canvas.drawRoundRect(bg, 10, 10, paint);
        
        paint.setColor(Color.GREEN);
        // For example, a width of 300 with progress 25 of max 100 fills 75 pixels.
        RectF fg = new RectF(0, 0, (int) (width * progress * 1.0 / getMax()), height);
        canvas.drawRoundRect(fg, 10, 10, paint);
        
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);
        paint.setTypeface(Typeface.SANS_SERIF);
        if(label != null) {
            Rect bounds = new Rect();
            paint.getTextBounds(label, 0, label.length(), bounds);
            // Subtracting the text bounds' center from the view's center centers the label both
            // ways, since the bounds are measured from the baseline.
            int x1 = getWidth() / 2 - bounds.centerX();
            int y1 = getHeight() / 2 - bounds.centerY();
            canvas.drawText(label, x1, y1, paint);
        }
    }
    
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        this.progress = progress;
        postInvalidate();
    }
}
