/*
 * Handles taps on the word grid: each tap plays sound 2, and an unused tile's text goes into the
 * first empty letter slot of the current question, after which the tile is marked used, the grid
 * redrawn and the answer checked.
 */
package com.obrabex.apps.rabbit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.Hint;

import java.util.List;

class Play4ItemPickListener implements AdapterView.OnItemClickListener {

	final Play4Activity activity;
	private List items;
	
    public Play4ItemPickListener(Play4Activity activity, List items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        SoundPlayer.playSound(activity, 2);
        
        // Items and grid share positions, so the position indexes this list directly; a used tile
        // is ignored, though its sound has already played.
        Hint item = (Hint)items.get(position);
        if (item.used) return;
        
        // fill the first empty letter slot with the picked word
        for (int i = 0; i < activity.questions.getWord(activity.currentIndex).length; i++) {
            TextView tv = activity.letterViews[i];
            if (tv.getText().equals("")) {
                tv.setText(item.text);
                item.used = true;
                ((BaseAdapter)activity.wordGrid.getAdapter()).notifyDataSetChanged();
                activity.checkAnswer();
                return;
            }
        }
    }

}
