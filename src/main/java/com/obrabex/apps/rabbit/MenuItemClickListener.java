/*
 * Handles taps on the chapter list in MenuActivity1, opening MenuActivity2 only for chapters that
 * are already open.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.GameState;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MenuActivity1 activity;

    MenuItemClickListener(MenuActivity1 menuactivity1) {
        activity = menuactivity1;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A chapter is open when its 0-based position is at most GameState.chapterIndex. E.g. with
        // chapterIndex 2, positions 0 to 2 open, and 3 is ignored with no sound.
        if(position <= GameState.chapterIndex) {
            SoundPlayer.playSound(activity, 2);
            Intent intent = new Intent();
            intent.setClass(activity, MenuActivity2.class);
            // Passed one higher as item1, so position 0 arrives as 1.
            intent.putExtra("item1", position + 1);
            activity.startActivity(intent);
        }
    }
}
