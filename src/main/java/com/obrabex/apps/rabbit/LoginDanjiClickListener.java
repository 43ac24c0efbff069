/*
 * Click handler on the login screen that plays click sound 2 and opens DanjiActivity with an
 * explicit intent. Unlike LoginNetworkClickListener, it makes no network check and leaves
 * LoginActivity in place.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.view.View;

import com.obrabex.apps.rabbit.command.SoundPlayer;

class LoginDanjiClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginDanjiClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(activity, 2);
        Intent intent = new Intent();
        intent.setClass(activity, DanjiActivity.class);
        activity.startActivity(intent);
    }
}
