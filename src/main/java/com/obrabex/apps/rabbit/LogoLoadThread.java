/*
 * Loads startup resources for LogoActivity on a background thread. It registers WeChat sharing,
 * passes the screen size to GameResources, and loads the menu music, the game music and ten
 * numbered sound effects. It then waits half a second and posts 0 to the activity's handler, which
 * goes on to SDK setup and the login check.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.command.WeChatShare;

class LogoLoadThread extends Thread {
    final LogoActivity activity;

    LogoLoadThread(LogoActivity logoactivity, int width, int height, float density) {
        activity = logoactivity;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    @Override
    public void run() {
        WeChatShare.register(activity);
        GameResources.initScreen(activity, width, height, density);
        MusicPlayer.loadMenuMusic(activity, R.raw.back0);
        MusicPlayer.loadGameMusic(activity, R.raw.back1);
        // SoundPlayer.init runs before any loadSound. The ids given here are the numbers other
        // classes pass to playSound; e.g. id 2 maps to R.raw.click, which the click listeners
        // play.
        SoundPlayer.init();
        SoundPlayer.loadSound(activity, 1, R.raw.choiceappear);
        SoundPlayer.loadSound(activity, 2, R.raw.click);
        SoundPlayer.loadSound(activity, 6, R.raw.right);
        SoundPlayer.loadSound(activity, 10, R.raw.wrong);
        SoundPlayer.loadSound(activity, 7, R.raw.round);
        SoundPlayer.loadSound(activity, 9, R.raw.win);
        SoundPlayer.loadSound(activity, 3, R.raw.lose);
        SoundPlayer.loadSound(activity, 5, R.raw.ping);
        SoundPlayer.loadSound(activity, 8, R.raw.time);
        SoundPlayer.loadSound(activity, 4, R.raw.pass);

        try {
            Thread.sleep(500L);
            activity.handler.sendEmptyMessage(0);
        } catch(InterruptedException interruptedexception) {
            Logger.logException(interruptedexception);
        }
    }

    /**
     * Screen width, height and density, passed unchanged to GameResources.initScreen.
     */
    private final int width;
    private final int height;
    private final float density;
}
