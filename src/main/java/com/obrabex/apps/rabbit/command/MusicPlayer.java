package com.obrabex.apps.rabbit.command;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

import com.obrabex.apps.rabbit.data2.GamePrefs;

/**
 * Holds two looping tracks. Each play method pauses the other track first, so a play call never
 * leaves both of them playing.
 */
public class MusicPlayer {
    private static MediaPlayer firstPlayer;
    private static MediaPlayer secondPlayer;
    
    private static int pausedIndex = 0;
    
    public static void playFirst() {
        Logger.logError("play1");
        if(firstPlayer != null) {
            if(secondPlayer != null) {
                if(secondPlayer.isPlaying()) {
                    secondPlayer.pause();
                }
            }
            firstPlayer.start();
        }
    }
    
    public static void loadFirst(Context context, int resId) {
        // create returns null when loading fails. setLooping then throws, the catch logs it, and
        // the field stays null, so every other method skips this player.
        firstPlayer = MediaPlayer.create(context, resId);
        try {
            firstPlayer.setLooping(true);
        } catch(Exception e) {
            Logger.logException(e);
            Logger.logError("加载背景音乐失败!");
        }
    }

    public static void playSecond() {
        Logger.logError("play2");
        if(secondPlayer != null) {
            if(firstPlayer != null) {
                if(firstPlayer.isPlaying()) {
                    firstPlayer.pause();
                }
            }
            secondPlayer.start();
        }
    }
    
    public static void loadSecond(Context context, int resId) {
        secondPlayer = MediaPlayer.create(context, resId);
        try {
            secondPlayer.setLooping(true);
        } catch(Exception e) {
            Logger.logException(e);
            Logger.logError("加载背景音乐失败!");
        }
    }
    
    public static void pauseFirst() {
        if(firstPlayer != null) {
            if(firstPlayer.isPlaying()) {
                firstPlayer.pause();
            }
        }
    }
    
    /**
     * When music is off this returns early and leaves pausedIndex unchanged. If both tracks were
     * playing, the second check runs last, so pausedIndex ends at 2.
     */
    public static void pauseAll() {
        if(!GamePrefs.musicOn) {
            return;
        }
        
        if(firstPlayer != null) {
            if(firstPlayer.isPlaying()) {
                firstPlayer.pause();
                pausedIndex = 1;
            }
        }
        if(secondPlayer != null) {
            if(secondPlayer.isPlaying()) {
                secondPlayer.pause();
                pausedIndex = 2;
            }
        }
    }
    
    public static void resumePaused() {
        if(GamePrefs.musicOn) {
            switch(pausedIndex) {
            case 1:
                if(firstPlayer != null) {
                    firstPlayer.start();
                }
                break;
            case 2:
                if(secondPlayer != null) {
                    secondPlayer.start();
                }
                break;
            }
        }
        // Reset even when music is off, so a pause is resumed at most once.
        pausedIndex = 0;
    }
    
    /**
     * Only a playing track is reset. After stop the player must be prepared again before start
     * works, and it is left stopped, not restarted.
     */
    public static void restartSecond() {
        if(secondPlayer != null) {
            if(secondPlayer.isPlaying()) {
                secondPlayer.stop();
                try {
                    secondPlayer.prepare();
                } catch (IllegalStateException e) {
                    Logger.logException(e);
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
    }
    
}
