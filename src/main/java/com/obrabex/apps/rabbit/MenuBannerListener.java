/*
 * Ad callback for MenuActivity that toggles adLayout. a() sets it to GONE so it takes no space,
 * and b() makes it visible again.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.qq.e.ads.b;

class MenuBannerListener implements b {
    final MenuActivity activity;

    MenuBannerListener(MenuActivity menuactivity) {
        activity = menuactivity;
    }

    @Override
    public void a() {
        // Does nothing while adLayout is null.
        if(activity.adLayout != null) {
            activity.adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void b() {
        if(activity.adLayout != null) {
            activity.adLayout.setVisibility(View.VISIBLE);
        }
    }
}
