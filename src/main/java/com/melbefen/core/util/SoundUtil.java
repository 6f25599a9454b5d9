/*
 * Plays music and sounds through shared static flags: muted blocks every play call, and playing
 * tracks whether the main looped track is running.
 */
package com.melbefen.core.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.melbefen.core.engine.GameEngine;

public class SoundUtil {

    public static boolean muted = false;
    public static boolean playing = false;
    private static Music mainMusic;

    public static void playMain(Music music) {
        // While a main track plays, another call does nothing; stop or pause it first.
        if(!muted && music != null && !playing) {
            music.setLooping(true);
            music.setVolume(GameEngine.options.defaultMusicVolume);
            music.play();
            playing = true;
            mainMusic = music;
        }
    }

    public static void pauseMain(Music music) {
        if(playing) {
            // Pauses the track passed in, while stopMain acts on the stored one.
            music.pause();
            playing = false;
        }
    }

    public static void stopMain() {
        if(playing) {
            mainMusic.stop();
            playing = false;
        }
    }

    public static void play(Music music, boolean loop) {
        if(!muted) {
            music.setLooping(loop);
            music.setVolume(GameEngine.options.defaultMusicVolume);
            // Stopping first makes the track restart from its beginning.
            music.stop();
            music.play();
        }
    }

    public static void pause(Music music) {
        if(music.isPlaying()) {
            music.pause();
        }
    }

    public static void play(Sound sound, float volume) {
        if(!muted) {
            sound.play(volume);
        }
    }
}
