/*
 * Switches MenuActivity's banner slot between adView and a custom AdView. Message 1, sent once
 * adView has a measured size, builds bannerView at that size and adds it hidden to adLayout. Each
 * later message 0 swaps which of the two views is shown. A message 0 that arrives before
 * bannerView exists changes nothing, and every message is logged with its code and time.
 */
package com.obrabex.apps.rabbit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.view.AdView;

import java.util.Date;

class MenuBannerHandler extends Handler {
    final MenuActivity activity;

    MenuBannerHandler(MenuActivity menuactivity) {
        activity = menuactivity;
    }

    @Override
    public void handleMessage(Message message) {
        Date date = new Date();
        Logger.logError("\u79CD\u7C7B" + message.what + "\u65F6\u95F4" + date.toGMTString());

        if(message.what == 0) {
            if(activity.bannerView != null) {
                // Exactly one of the pair stays visible.
                if(activity.adView.getVisibility() != View.GONE) {
                    activity.adView.setVisibility(View.GONE);
                    activity.bannerView.setVisibility(View.VISIBLE);
                } else {
                    activity.adView.setVisibility(View.VISIBLE);
                    activity.bannerView.setVisibility(View.GONE);
                }
            }
        } else if(message.what == 1) {
            int width = activity.adView.getWidth();
            int height = activity.adView.getHeight();
            // Uses adView's current pixel size, which MenuBannerSizeWaitThread waits to become
            // nonzero before sending 1. GameResources.banners and GamePrefs.ownTime go straight to
            // the AdView constructor.
            activity.bannerView = new AdView(activity, width, height, GameResources.banners, GamePrefs.ownTime);
            activity.adLayout.addView(activity.bannerView);
            // Starts hidden so adView stays the one shown until the first message 0 swaps them.
            activity.bannerView.setVisibility(View.GONE);
        }
    }
}
