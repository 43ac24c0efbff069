/*
 * Waits 200 ms, then loads the image at GameState.headUrl into GameState.cachedImage on a
 * background thread. It then posts -1 to menuHandler, so MenuHandler shows the popups only after
 * the image is stored.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.GameState;

class MenuLoadThread extends Thread {
    final MenuActivity activity;

    MenuLoadThread(MenuActivity menuactivity) {
        activity = menuactivity;
    }

    @Override
    public void run() {
        try {
            sleep(200L);
        } catch(InterruptedException interruptedexception) {
            // An interrupted wait is only logged; the image load and the -1 message still follow.
            Logger.logException(interruptedexception);
        }

        GameState.cachedImage = (new ImageLoader()).load(activity, GameState.headUrl);
        activity.menuHandler.sendEmptyMessage(-1);
    }
}
