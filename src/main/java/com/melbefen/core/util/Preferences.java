/*
 * Static facade over one libGDX preferences store. init must run before any other method, since
 * every accessor goes through the instance it creates; each put writes the value and flushes at
 * once, so there is no separate save step.
 */
package com.melbefen.core.util;

import com.badlogic.gdx.Gdx;
import com.melbefen.server.api.Installation;

import java.io.File;

public class Preferences {

    private static Preferences instance;
    private com.badlogic.gdx.Preferences preferences;

    /**
     * @param installationDir The directory passed on to the installation id.
     * @param fakeId An optional prefix for the preferences name; may be null.
     */
    public static void init(File installationDir, String fakeId) {

        instance = new Preferences();

        // The store is named "preferences", or "abc" plus the separator plus "preferences" when
        // fakeId is "abc", so different fakeIds keep separate stores.
        instance.preferences = Gdx.app.getPreferences(
                (fakeId != null ? fakeId + File.separator : "") +
                "preferences");

        Installation.id(installationDir); /* Initialize the installation id. */
    }

    public static boolean isSoundEnabled() {
        // Sound counts as enabled until false is stored.
        return instance.preferences.getBoolean(Names.SOUND_ENABLED, true);
    }

    public static void setSoundEnabled(boolean enabled) {
        instance.preferences.putBoolean(Names.SOUND_ENABLED, enabled);
        instance.preferences.flush();
    }

    public static void put(String key, String value) {
        instance.preferences.putString(key, value);
        instance.preferences.flush();
    }

    public static String get(String key, String defaultValue) {
        return instance.preferences.getString(key, defaultValue);
    }

    public static void put(String key, boolean value) {
        instance.preferences.putBoolean(key, value);
        instance.preferences.flush();
    }

    public static boolean get(String key, boolean defaultValue) {
        return instance.preferences.getBoolean(key, defaultValue);
    }

    public static void put(String key, int value) {
        instance.preferences.putInteger(key, value);
        instance.preferences.flush();
    }

    public static int get(String key, int defaultValue) {
        return instance.preferences.getInteger(key, defaultValue);
    }

    /**
     * Read, add, write: stored 5 plus 3 saves and returns 8; a missing key starts from 0, so it
     * returns 3.
     */
    public static int add(String key, int amount) {
        int n = get(key, 0) + amount;
        put(key, n);
        return n;
    }

    public static class Names {
        public static final String SOUND_ENABLED = "SOUND_ENABLED";
    }
}
