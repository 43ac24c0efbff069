package com.obrabex.apps.rabbit.command;

/**
 * Shared resources that outlive a screen. release() runs when the game exits, so that no music
 * track keeps playing after the last screen has closed.
 */
public class ResourceManager {

	public static void release() {
		MusicPlayer.pauseMenuMusic();
		MusicPlayer.resetGameMusic();
	}
}
