/*
 * Click handler on the login screen that plays click sound 2. It calls ShareManager.login only
 * when AppUtils.getNetworkType returns something other than 0. With 0, it shows a toast and stays
 * on the screen.
 */
package com.obrabex.apps.rabbit;

import android.view.View;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.command.SoundPlayer;

class LoginNetworkClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginNetworkClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(activity, 2);

        if(AppUtils.getNetworkType(activity) == 0) {
            AppUtils.showToast(activity, "\u60a8\u7684\u7f51\u7edc\u6ca1\u6709\u6253\u5f00");
        } else{
            ShareManager.login(activity);
        }
    }
}
