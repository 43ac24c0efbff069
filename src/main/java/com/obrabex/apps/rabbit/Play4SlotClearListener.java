/*
 * Tap handler for one letter slot: when the slot is editable and input is enabled, it returns the
 * slot's word to the grid by freeing the first used tile with matching text, then recolors every
 * slot.
 */
package com.obrabex.apps.rabbit;

import android.graphics.Color;
import android.view.View;

import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.Hint;

class Play4SlotClearListener implements View.OnClickListener{

	final Play4Activity activity;
    private int position;
    
    public Play4SlotClearListener(Play4Activity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    	SoundPlayer.playSound(activity, 2);
    	
        if (activity.editable[position] && activity.inputEnabled) {
            String text = ""+activity.letterViews[position].getText();
            // Only the first matching used tile is freed, so duplicate words come back one at a
            // time; with no match the slot keeps its text.
            for (Hint tile: activity.wordTiles) {
                if (tile.used) {
                    if (tile.text.equals(text)) {
                        tile.used = false;
                        activity.letterViews[position].setText("");
                        activity.refreshWordGrid();
                        break;
                    }
                }
            }
        }
        
        // Recoloring runs on every tap and clears any red left by a wrong flash: editable slots
        // turn black, fixed ones the same green as msgFlashRight.
        for (int i = 0; i < activity.editable.length; i++) {
			if(activity.editable[i]){
				activity.letterViews[i].setTextColor(Color.BLACK);
			}else {
				activity.letterViews[i].setTextColor(Color.rgb(0, 140, 4));
			}
		}
    }

}
