/*
 * Forwards each app-wall result, with its app id, mission id and JSON string, unchanged to
 * MenuActivity.sendApkReward, passing the activity as the first argument.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.appwall.StringTripleCallback;

class MenuWallListener implements StringTripleCallback {
    final MenuActivity activity;

    MenuWallListener(MenuActivity menuactivity) {
        activity = menuactivity;
    }

    @Override
    public void onResult(String appId, String missionId, String jsonStr) {
        activity.sendApkReward(activity, appId, missionId, jsonStr);
    }
}
