/*
 * Loads the opponent's head image from opponentIcon on a background thread, stores it in
 * opponentHeadBitmap, then posts -2 so the main thread refreshes the player info.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.ImageLoader;

class Play2LoadHeadThread extends Thread {
    Play2LoadHeadThread(Play2Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // load image
        ImageLoader imageLoader = new ImageLoader();
        activity.opponentHeadBitmap = imageLoader.load(activity, activity.opponentIcon);
        activity.handler.sendEmptyMessage(-2);
    }
    
    final Play2Activity activity;
}
