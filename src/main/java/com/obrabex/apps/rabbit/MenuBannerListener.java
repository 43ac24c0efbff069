package com.obrabex.apps.rabbit;

import com.qq.e.ads.b;

class MenuBannerListener implements b {
    final MenuActivity activity;

    MenuBannerListener(MenuActivity menuactivity) {
        activity = menuactivity;
    }

    @Override
    public void a() {
        // Does nothing while adLayout is null; 8 is View.GONE.
        if(activity.adLayout != null) {
            activity.adLayout.setVisibility(8);
        }
    }

    @Override
    public void b() {
        // 0 is View.VISIBLE.
        if(activity.adLayout != null) {
            activity.adLayout.setVisibility(0);
        }
    }
}
