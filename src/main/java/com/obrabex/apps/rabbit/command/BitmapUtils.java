/*
 * Bitmap helpers that build new images: flipping or rotating by a mode number, scaling to one side
 * while keeping the aspect ratio, cutting an image into equal tiles or strips, scaling an array to
 * one size, and stitching an array or a pair together along one axis. Cutting and stitching draw
 * the sources onto fresh ARGB_4444 canvases at negative or accumulated offsets, so those outputs
 * store 4 bits per channel whatever the source config. The cutting methods divide sizes with
 * integer division, so leftover pixels at the right or bottom edge are dropped. The split and
 * stitch methods return null for a null source, while the scaling methods expect non-null input.
 */
package com.obrabex.apps.rabbit.command;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.lang.reflect.Array;

public class BitmapUtils {

    /**
     *  转换bitmap，1-上下倒置;2-左右翻转;3-逆时针旋转90度
     */
    public static Bitmap transformBitmap(Bitmap bmp, int mode) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        
        Matrix matrix = new Matrix();
        
        // Mode 1 mirrors top to bottom, 2 mirrors left to right, 3 rotates 90 degrees
        // counterclockwise; any other mode leaves the identity matrix, so the image is unchanged.
        switch (mode) {
        case 1://上下倒置
            matrix.postScale(1, -1);
            break;
        case 2://左右翻转
            matrix.postScale(-1, 1);
            break;
        case 3://逆时针旋转90度
            matrix.postRotate(-90);
            break;

        default:
            break;
        }
        
        // createBitmap moves the transformed result back into positive coordinates, so the
        // negative scale works; in mode 3, width and height swap, so 200x100 becomes 100x200.
        return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
    }
    
    
    public static Bitmap scaleToWidth(Bitmap bmp, int width) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        // Keeps the aspect ratio and truncates: 400x300 scaled to width 200 gives height
        // 300*200/400 = 150, and 333x100 to width 100 gives 30.03, cut to 30.
        int height = (int)(h*width*1.0/w);
        
        bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        return bmp;
    }
    
    public static Bitmap scaleToHeight(Bitmap bmp, int height) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        
        // Same ratio rule by height: 400x300 scaled to height 150 gives width 400*150/300 = 200.
        int width = (int)(w*height*1.0/h);
        
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }
    
    
    
    /**
     * 将bitmap网格分割
     */
    public static Bitmap[][] splitBitmapGrid(Bitmap source, int cnt_alignment, int cnt_group) {
        
        Bitmap[][] bmps = null;
        if(null == source)
        {
            return bmps;
        }
        int src_w = source.getWidth();
        int src_h = source.getHeight();
        
        // cnt_alignment is the column count and cnt_group the row count; both must be positive,
        // since zero throws ArithmeticException. 100x50 with 3 columns and 2 rows gives 33x25
        // tiles, and the last pixel column is dropped.
        int dest_w = src_w/cnt_alignment;
        int dest_h = src_h/cnt_group;
        
        // The result is indexed [row][column], so bmps[i] is one horizontal row of tiles.
        int[] dimension = new int[]{cnt_group,cnt_alignment};
        bmps = (Bitmap[][])Array.newInstance(Bitmap.class, dimension);

        for(int i=0; i<cnt_group; i++)
        {
            for(int j=0; j<cnt_alignment; j++)
            {
                bmps[i][j] = Bitmap.createBitmap(dest_w, dest_h,  Bitmap.Config.ARGB_4444);
    
                Canvas canvas = new Canvas(bmps[i][j]);
                // Drawing the whole source at minus the tile's origin puts just that tile's region
                // on the canvas; tile [1][2] of the example above draws at (-66, -25).
                canvas.drawBitmap(source, -(j*dest_w),  -(i*dest_h), null);
                // Saving and then restoring at once leaves the canvas state unchanged.
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            }
        }
        
        return bmps;
        
    }
    
    
    /**
     * 将bitmap横向均分
     */
    public static Bitmap[] splitBitmap(Bitmap source, int cnt) {
        
        Bitmap[] bmps = null;
        if(null == source)
        {
            return bmps;
        }
        int src_w = source.getWidth();
        int src_h = source.getHeight();
        
        // Cuts into cnt strips of equal width from left to right at full height; 100 wide with cnt
        // 3 gives three 33-wide strips, and cnt 0 throws ArithmeticException.
        int dest_w = src_w/cnt;
        int dest_h = src_h;

        bmps = new Bitmap[cnt];
        
        for(int i=0; i<cnt; i++)
        {
            bmps[i] = Bitmap.createBitmap(dest_w, dest_h,  Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(bmps[i]);
            // Each strip draws the source shifted left by i strip widths so that strip's region
            // lands at the canvas origin.
            canvas.drawBitmap(source, -(i*dest_w),  0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
 
        return bmps;
        
    }
    
    /**
     * 将bitmaps缩放到指定宽高
     */    
    public static Bitmap[] scaleBitmaps(Bitmap[] bmps, int des_w, int des_h) {
        // Returns a new array of the same length; the order of elements is kept.
        Bitmap[] sc_bitmaps = new Bitmap[bmps.length];
        
        for(int i=0; i<bmps.length; i++)
        {
            sc_bitmaps[i] = Bitmap.createScaledBitmap(bmps[i], des_w, des_h, true);
        }
        
        return sc_bitmaps;
    }
    
    /**
     * 拼接bitmap，1-左右;2-右左;3-下上;4-上下
     */    
    public static Bitmap stitchBitmaps(Bitmap[] t_bitmaps, int stitch_orientation) {
        
        Bitmap dest = null;
        if(null == t_bitmaps)
        {
            return dest;
        }
        int dest_w = 0;
        int dest_h = 0;
        
        // Mode 1 places items left to right in array order, mode 2 right to left (the last element
        // leftmost), mode 3 bottom to top (the last element on top), mode 4 top to bottom; any
        // other mode returns null.
        switch(stitch_orientation){
        case 1://左右
        {
            // The width is the sum and the height the largest: widths 30 and 50 with heights 20
            // and 40 give 80x40, with shorter items aligned to the top and transparent below. An
            // empty array gives 0x0, which createBitmap rejects.
            for(Bitmap bmp : t_bitmaps){
                dest_w += bmp.getWidth();
                if(dest_h < bmp.getHeight())
                    dest_h = bmp.getHeight();
            }
            
            /* 创建一个指定大小的位图 */    
            
            dest = Bitmap.createBitmap(dest_w, dest_h,  Bitmap.Config.ARGB_4444);
            /* 为位图创建画布 */    
            Canvas canvas = new Canvas(dest);
            
            int offset = 0;
            for(int i=0; i<t_bitmaps.length; i++)
            {
                canvas.drawBitmap(t_bitmaps[i], offset, 0, null);
                // Advancing by each width puts every item directly right of the one before it,
                // with no gap or overlap.
                offset += t_bitmaps[i].getWidth();
            }

        }
            break;
        case 2://右左
        {
            for(Bitmap bmp : t_bitmaps){
                dest_w += bmp.getWidth();
                if(dest_h < bmp.getHeight())
                    dest_h = bmp.getHeight();
            }
            
            /* 创建一个指定大小的位图 */    
            dest = Bitmap.createBitmap(dest_w, dest_h,  Bitmap.Config.ARGB_4444);    
            /* 为位图创建画布 */    
            Canvas canvas = new Canvas(dest);
            
            int offset = 0;
            // Walking the array backwards puts the last element at x = 0.
            for(int i=t_bitmaps.length-1; i>=0; i--)
            {
                canvas.drawBitmap(t_bitmaps[i], offset, 0, null);
                offset += t_bitmaps[i].getWidth();
            }
            
        }
            break;
            
        case 3://下上
        {
            // Vertical modes sum the heights and take the largest width, with narrower items
            // aligned to the left edge.
            int sum_y = 0;
            for(Bitmap bmp : t_bitmaps){
                sum_y += bmp.getHeight();
                if(dest_w < bmp.getWidth())
                    dest_w = bmp.getWidth();
            }
            dest_h = sum_y;
            
            dest = Bitmap.createBitmap(dest_w, dest_h,  Bitmap.Config.ARGB_4444);
            /* 为位图创建画布 */    
            Canvas canvas = new Canvas(dest);

            int offset = 0;
            // Walking backwards puts the last element at y = 0, so the first element ends at the
            // bottom.
            for(int i=t_bitmaps.length-1; i>=0; i--)
            {
                canvas.drawBitmap(t_bitmaps[i], 0, offset, null);
                offset += t_bitmaps[i].getHeight();
            }
            
        }
            break;
            
        case 4://上下
        {
            int sum_y = 0;
            for(Bitmap bmp : t_bitmaps){
                sum_y += bmp.getHeight();
                if(dest_w < bmp.getWidth())
                    dest_w = bmp.getWidth();
            }
            dest_h = sum_y;
            
            dest = Bitmap.createBitmap(dest_w, dest_h,  Bitmap.Config.ARGB_4444);
            /* 为位图创建画布 */    
            Canvas canvas = new Canvas(dest);
            
            int offset = 0;
            for(int i=0; i<t_bitmaps.length; i++)
            {
                canvas.drawBitmap(t_bitmaps[i], 0, offset, null);
                offset += t_bitmaps[i].getHeight();
            }
            
        }
            break;
      
      default:
          break;
        }
           
        return dest;
        
    }
    
    public static Bitmap joinBitmaps(Bitmap first, Bitmap second, int stitch_orientation) {
        Bitmap dest = null;
        
        // If only one bitmap is given, that same object is returned without copying or changing
        // it.
        if(null==second && null==first){
            return dest;
        }
        else{     
            if(null == first)
                return second;
            else if(null == second)
                return first;
        }
        int w1 = first.getWidth();
        int h1 = first.getHeight();
        int w2 = second.getWidth();
        int h2 = second.getHeight();
        int dest_w = 0;
        int dest_h = 0;
        
        switch(stitch_orientation){
        // Draws second at the left and first right after it at x = w2; with widths 30 and 50,
        // second covers 0 to 50 and first 50 to 80.
        case 1://左-->右
            dest_w = w1+w2;
            dest_h = h1>h2?h1:h2;
            dest = Bitmap.createBitmap(dest_w, dest_h,  Bitmap.Config.ARGB_4444);
            
            Canvas canvas1 = new Canvas(dest);
            canvas1.drawBitmap(first, w2, 0, null);
            canvas1.drawBitmap(second, 0, 0, null);
            break;
        // Draws first at the left and second to its right at x = w1.
        case 2://右-->左
            dest_w = w1+w2;
            dest_h = h1>h2?h1:h2;
            dest = Bitmap.createBitmap(dest_w, dest_h,  Bitmap.Config.ARGB_4444);
            
            Canvas canvas2 = new Canvas(dest);
            canvas2.drawBitmap(first, 0, 0, null);
            canvas2.drawBitmap(second, w1, 0, null);
            break;
        // Draws second at the top and first below it at y = h2.
        case 3://上-->下
            dest_w = w2>w1?w2:w1;
            dest_h = h1+h2;
            dest = Bitmap.createBitmap(dest_w, dest_h,  Bitmap.Config.ARGB_4444);
            
            Canvas canvas3 = new Canvas(dest);
            canvas3.drawBitmap(first, 0, h2, null);
            canvas3.drawBitmap(second, 0, 0, null);
            break;
        // Draws first at the top and second below it at y = h1.
        case 4://下-->上
            dest_w = w2>w1?w2:w1;
            dest_h = h1+h2;
            dest = Bitmap.createBitmap(dest_w, dest_h,  Bitmap.Config.ARGB_4444);
            
            Canvas canvas4 = new Canvas(dest);
            canvas4.drawBitmap(first, 0, 0, null);
            canvas4.drawBitmap(second, 0, h1, null);
            break;
            
        default:
            break;
        }
        
        return dest;
    }
    
}
