/*
 * Static screen metrics and asset loading. init stores the activity's display width, height and
 * density, and scale converts a size by that density. The fields stay 0 until init runs.
 */
package com.obrabex.apps.appwall.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 屏幕密度(兼容不同手机)
 * 
 */
public class ScreenUtil {
    public static float density;
    public static int screenWidth;
    public static int screenHeight;

    public static int scale(int px) {
        // Truncates toward zero: with density 1.5, scale(10) is 15 and scale(3) is 4. Before init,
        // density is 0, so every result is 0.
        return (int) (px * density);
    }
    
    // 资源加载
    public static Drawable loadDrawable(Context context, String path) {
        Drawable drawable = null;
        try {
            InputStream input = context.getAssets().open(path);
            drawable = Drawable.createFromStream(input, null);
            input.close();
        } catch (IOException e) {
            Logger.logError("资源未找到！");
            Logger.logException(e);
        }
        
        return drawable;
    }

    public static void init(Activity activity) {
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        density = activity.getResources().getDisplayMetrics().density;
        Logger.logError("width = " + screenWidth + "\n" +
                "height = " + screenHeight + "\n" + "density = " + density);
    }
}
