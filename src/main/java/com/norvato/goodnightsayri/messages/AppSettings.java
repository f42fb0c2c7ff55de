/*
 * Wraps the private "AppSettings" SharedPreferences file. Each getter reads 0 for a key never
 * written. Each setter writes one key through apply, which updates the in-memory values at once
 * and writes to disk in the background. Counters only change when a caller reads, adds and sets
 * them.
 */
package com.norvato.goodnightsayri.messages;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counters kept between launches: theme dialog showings, quote list openings and quote of the
 * day launches.
 */
public class AppSettings {
    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    public int getThemeDialogCount() {
        return prefs.getInt("themeDialogCount", 0);
    }

    public void setThemeDialogCount(int count) {
        prefs.edit().putInt("themeDialogCount", count).apply();
    }

    public int getCount() {
        return prefs.getInt("count", 0);
    }

    public void setCount(int count) {
        prefs.edit().putInt("count", count).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("launchCount", 0);
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt("launchCount", count).apply();
    }
}
