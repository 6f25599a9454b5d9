/*
 * Keeps named java.util.Timer instances so scheduled tasks can be cancelled by name; creating a
 * timer under a name first cancels any timer already holding it, so each name maps to at most one.
 */
package com.melbefen.core.util;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {

    private static HashMap<String, Timer> timers = new HashMap<>();

    public static void createTimer(TimerTask timerTask, String name, long delay) {
        clearTimer(name);
        Timer timer = new Timer();
        timers.put(name, timer);
        timer.schedule(timerTask, delay);
    }

    /**
     * Repeats every period milliseconds after delay, until cleared.
     */
    public static void createTimer(TimerTask timerTask, String name, long delay, long period) {
        clearTimer(name);
        Timer timer = new Timer();
        timers.put(name, timer);
        timer.schedule(timerTask, delay, period);
    }

    /**
     * Unknown names are ignored.
     */
    public static void clearTimer(String name) {
        Timer timer = timers.get(name);
        if(timer != null) {
            timer.cancel();
            timers.remove(name);
        }
    }

    public static class Names {
        public static final String OPEN_CHANNEL_TIMER = "OPEN_CHANNEL_TIMER";
        public static final String RESUME_GAME = "RESUME_GAME";
    }
    
}
