package com.obrabex.apps.rabbit.actions;

public interface IntCallback {
	/**
	 * Receives the index of the word the player tapped on the map.
	 */
	void onWordSelected(int index);
}
