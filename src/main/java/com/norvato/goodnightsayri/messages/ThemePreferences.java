/*
 * Reads and writes boolean theme flags in the private "ThemePreferences" SharedPreferences file.
 * Each getter returns false for an unset key, so with nothing stored neither the blue nor the
 * night flag is on.
 */
package com.norvato.goodnightsayri.messages;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The theme flags every screen reads before it inflates its views.
 */
public class ThemePreferences {
    private final SharedPreferences prefs;

    public ThemePreferences(Context context) {
        prefs = context.getSharedPreferences("ThemePreferences", Context.MODE_PRIVATE);
    }

    public boolean isBlueTheme() {
        return prefs.getBoolean("blueTheme", false);
    }

    public boolean isNightTheme() {
        return prefs.getBoolean("nightTheme", false);
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     * The same holds for the other two setters.
     */
    public void setBlueTheme(Boolean value) {
        prefs.edit().putBoolean("blueTheme", value).apply();
    }

    public void setNightTheme(Boolean value) {
        prefs.edit().putBoolean("nightTheme", value).apply();
    }

    public void setDefaultTheme(Boolean value) {
        prefs.edit().putBoolean("defaultTheme", value).apply();
    }
}
