/*
 * Holds two static looping MediaPlayer instances, one for menu music and one for game music; a
 * load method must run before its play method, which otherwise does nothing. Starting one player
 * pauses the other if it is playing, so at most one normally sounds. pauseAll records in
 * pausedIndex which player it paused, and resumePaused starts that one again and clears the
 * record; both check GamePrefs.musicOn.
 */
package com.obrabex.apps.rabbit.command;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

import com.obrabex.apps.rabbit.data2.GamePrefs;

public class MusicPlayer {
    private static MediaPlayer menuPlayer;
    private static MediaPlayer gamePlayer;
    
    /**
     * 0 means nothing paused, 1 the menu player, 2 the game player; if both were playing, pauseAll
     * leaves 2, because the game player is checked last.
     */
    private static int pausedIndex = 0;
    
    public static void playMenuMusic() {
        Logger.logError("play1");
        if(menuPlayer != null) {
            if(gamePlayer != null) {
                if(gamePlayer.isPlaying()) {
                    gamePlayer.pause();
                }
            }
            // start resumes from the paused position rather than from the beginning.
            menuPlayer.start();
        }
    }
    
    public static void loadMenuMusic(Context context, int resId) {
        // MediaPlayer.create returns null on failure, and the setLooping call below then throws,
        // which the catch logs; the field stays null, so playMenuMusic does nothing.
        menuPlayer = MediaPlayer.create(context, resId);
        try {
            menuPlayer.setLooping(true);
        } catch(Exception e) {
            Logger.logException(e);
            Logger.logError("加载背景音乐失败!");
        }
    }

    public static void playGameMusic() {
        Logger.logError("play2");
        if(gamePlayer != null) {
            if(menuPlayer != null) {
                if(menuPlayer.isPlaying()) {
                    menuPlayer.pause();
                }
            }
            gamePlayer.start();
        }
    }
    
    public static void loadGameMusic(Context context, int resId) {
        gamePlayer = MediaPlayer.create(context, resId);
        try {
            gamePlayer.setLooping(true);
        } catch(Exception e) {
            Logger.logException(e);
            Logger.logError("加载背景音乐失败!");
        }
    }
    
    public static void pauseMenuMusic() {
        if(menuPlayer != null) {
            if(menuPlayer.isPlaying()) {
                menuPlayer.pause();
            }
        }
    }
    
    public static void pauseAll() {
        // With music off nothing is paused and pausedIndex keeps its old value.
        if(!GamePrefs.musicOn) {
            return;
        }
        
        if(menuPlayer != null) {
            if(menuPlayer.isPlaying()) {
                menuPlayer.pause();
                pausedIndex = 1;
            }
        }
        if(gamePlayer != null) {
            if(gamePlayer.isPlaying()) {
                gamePlayer.pause();
                pausedIndex = 2;
            }
        }
    }
    
    public static void resumePaused() {
        if(GamePrefs.musicOn) {
            switch(pausedIndex) {
            case 1:
                if(menuPlayer != null) {
                    menuPlayer.start();
                }
                break;
            case 2:
                if(gamePlayer != null) {
                    gamePlayer.start();
                }
                break;
            }
        }
        // Cleared even when music is off, so a later resumePaused has nothing to restart.
        pausedIndex = 0;
    }
    
    public static void resetGameMusic() {
        if(gamePlayer != null) {
            if(gamePlayer.isPlaying()) {
                // Stopping and then preparing again lets a later start play from the beginning,
                // since a stopped player must be prepared before it can start. A player that is
                // paused, not playing, is left as it is.
                gamePlayer.stop();
                try {
                    gamePlayer.prepare();
                } catch (IllegalStateException e) {
                    Logger.logException(e);
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
    }
    
}
