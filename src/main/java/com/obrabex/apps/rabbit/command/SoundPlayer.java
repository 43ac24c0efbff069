/*
 * Plays short sound effects through one shared SoundPool, mapping caller-chosen ids to loaded
 * sample ids. init must run before loadSound or playSound, each id must be loaded before it is
 * played, and nothing plays while GamePrefs.soundOn is false.
 */
package com.obrabex.apps.rabbit.command;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obrabex.apps.rabbit.data2.GamePrefs;

import java.util.HashMap;

public class SoundPlayer
{
	private static SoundPool soundPool;
	private static HashMap soundIds;

	public static void init()
	{
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap();
	}

	public static void playSound(Context context, int id)
	{
		playWithVolume(context, id, 0);
	}

	/**
	 * Returns false without loading when the id is already registered, so the first resource
	 * loaded for an id is the one kept.
	 */
	public static boolean loadSound(Context context, int id, int resId)
	{
		if (soundIds.containsKey(id))
		{
			return false;
		}

		int soundId = soundPool.load(context, resId, 1);
		soundIds.put(id, soundId);

		return true;
	}

	private static void playWithVolume(Context context, int id, int loop)
	{
		if (GamePrefs.soundOn)
		{
			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// Volume is the music stream's current level as a fraction of its maximum, used for
			// both channels; for example, 6 of 15 gives 0.4.
			float systemVolumn = (float) am
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int soundId = (Integer) soundIds.get(id);
			soundPool.play(soundId, systemVolumn, systemVolumn, 1, loop, 1);
		}

	}
}
