package com.obrabex.apps.rabbit;

import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.view.AdView;

import java.util.Date;

/**
 * Message 1 builds the banner view; message 0 swaps which of adView and bannerView is shown.
 */
class MenuBannerHandler extends Handler {
    final MenuActivity activity;

    MenuBannerHandler(MenuActivity menuactivity) {
        activity = menuactivity;
    }

    @Override
    public void handleMessage(Message message) {
        Date date = new Date();
        Logger.logError((new StringBuilder("\u79CD\u7C7B")).append(message.what).append("\u65F6\u95F4").append(date.toGMTString()).toString());

        if(message.what == 0) {
            // A toggle before message 1 has built bannerView does nothing.
            if(activity.bannerView != null) {
                // Exactly one of the pair stays visible; 8 is GONE, 0 is VISIBLE.
                if(activity.adView.getVisibility() != 8) {
                    activity.adView.setVisibility(8);
                    activity.bannerView.setVisibility(0);
                } else {
                    activity.adView.setVisibility(0);
                    activity.bannerView.setVisibility(8);
                }
            }
        } else if(message.what == 1) {
            // Read after MenuBannerSizeWaitThread saw nonzero width and height, so the new view
            // gets laid-out dimensions.
            int i = activity.adView.getWidth();
            int j = activity.adView.getHeight();
            activity.bannerView = new AdView(activity, i, j, GameResources.banners, GamePrefs.ownTime);
            activity.adLayout.addView(activity.bannerView);
            // Starts hidden so adView shows until the first toggle.
            activity.bannerView.setVisibility(8);
        }
    }
}
