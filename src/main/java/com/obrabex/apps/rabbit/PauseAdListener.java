/*
 * Ad callback for PauseActivity. a() only logs a fixed message. b() logs, then calls b() on the ad
 * object given at construction.
 */
package com.obrabex.apps.rabbit;

import com.qq.e.ads.o;
import com.qq.e.ads.p;
import com.obrabex.apps.rabbit.command.Logger;

class PauseAdListener implements p {
    final PauseActivity activity;

    PauseAdListener(PauseActivity activity, o adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void a() {
        Logger.logError("广告关闭");
    }

    @Override
    public void b() {
        Logger.logError("数据收到");
        adView.b();
    }

    private final o adView;
}
