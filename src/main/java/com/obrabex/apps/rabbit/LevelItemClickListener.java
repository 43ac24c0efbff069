/*
 * Handles taps on stage items in MenuActivity2. It plays click sound 2, logs the current progress,
 * and starts the tapped stage unless that stage lies beyond the unlocked stage of the current
 * chapter.
 */
package com.obrabex.apps.rabbit;

import android.view.View;
import android.widget.AdapterView;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.GameState;

class LevelItemClickListener implements AdapterView.OnItemClickListener {
    final MenuActivity2 activity;

    LevelItemClickListener(MenuActivity2 menuactivity2) {
        activity = menuactivity2;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SoundPlayer.playSound(activity, 2);
        Logger.logInfo(GameState.currentSchool + "," + GameState.currentGrade + "," + GameState.gridPosition);
        Logger.logInfo((activity.itemIndex - 1) + "," + position);

        // itemIndex - 1 is compared with chapterIndex. E.g. itemIndex 3, chapterIndex 2 and
        // stageIndex 4 block positions 5 and up, while any position in any other chapter passes.
        if(activity.itemIndex - 1 == GameState.chapterIndex && position > GameState.stageIndex) {
            return;
        } else {
            activity.startTask(position);
            return;
        }
    }
}
