package com.obrabex.apps.rabbit;

import com.obrabex.apps.appwall.StringTripleCallback;

/**
 * Passes the three strings through unchanged and in order.
 */
class MenuWallListener implements StringTripleCallback {
    final MenuActivity activity;

    MenuWallListener(MenuActivity menuactivity) {
        activity = menuactivity;
    }

    @Override
    public void onResult(String s, String s1, String s2) {
        activity.sendApkReward(activity, s, s1, s2);
    }
}
