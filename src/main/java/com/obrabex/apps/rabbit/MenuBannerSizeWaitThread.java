/*
 * Polls the activity's adView every 100 ms on a background thread until both width and height are
 * nonzero. It then sends message 1 to the given handler so the banner can be built at that size.
 */
package com.obrabex.apps.rabbit;

import android.os.Handler;

class MenuBannerSizeWaitThread extends Thread {
    final MenuActivity activity;

    MenuBannerSizeWaitThread(MenuActivity menuactivity, Handler handler) {
        activity = menuactivity;
        this.handler = handler;
    }

    @Override
    public void run() {
        while(true) {
            int width = activity.adView.getWidth();
            int height = activity.adView.getHeight();

            if(width != 0 && height != 0) {
                break;
            }

            try {
                sleep(100L);
            } catch(InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }

        handler.sendEmptyMessage(1);
    }

    private final Handler handler;
}
