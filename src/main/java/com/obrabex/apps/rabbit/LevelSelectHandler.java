/*
 * Receives LevelSelectThread's results for MenuActivity2 on the UI thread. Message 0 closes the
 * loading dialog and opens WalkingActivity for the chosen stage. Message -1 closes the dialog and
 * shows one of two toasts. Other codes are ignored.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;

class LevelSelectHandler extends Handler {
    final MenuActivity2 activity;

    LevelSelectHandler(MenuActivity2 menuactivity2) {
        activity = menuactivity2;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.what == 0) {
            activity.loadingDialog.dismiss();
            Intent intent = new Intent();
            intent.setClass(activity, WalkingActivity.class);
            intent.putExtra("item1", activity.itemIndex);
            // arg1 carries the level the thread sent, and item2 adds one to it, so level 0 arrives
            // as item2 1. item1 passes itemIndex through unchanged.
            intent.putExtra("item2", message.arg1 + 1);
            activity.startActivity(intent);
        } else if(message.what == -1) {
            // The dialog closes in both cases; the toast text depends on GameResources.loggedInElsewhere.
            activity.loadingDialog.dismiss();

            if(GameResources.loggedInElsewhere) {
                AppUtils.showToast(activity, "\u6709\u5176\u4ED6\u8BBE\u5907\u5728\u4F7F\u7528\u60A8\u7684\u8D26\u53F7\n\u8BF7\u91CD\u65B0\u767B\u9646");
            } else {
                AppUtils.showToast(activity, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25,\u8BF7\u91CD\u8BD5!");
            }
        }
    }
}
