// Stand-in for firebase-common's shrunk heartbeat storage (not served under this name): answers
// whether a heartbeat is due, at most once a day for each SDK and once a day globally, and records
// it in SharedPreferences.
package com.google.firebase.f;

import android.content.Context;
import android.content.SharedPreferences;

public class d {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static d instance;
    private final SharedPreferences prefs;

    private d(Context context) {
        prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context);
        }
        return instance;
    }

    public synchronized boolean a(String sdkIdentifier, long millis) {
        return due("sdk:" + sdkIdentifier, millis);
    }

    public synchronized boolean a(long millis) {
        return due("global", millis);
    }

    private boolean due(String key, long millis) {
        if (prefs.contains(key) && millis - prefs.getLong(key, 0) < DAY_MILLIS) {
            return false;
        }
        prefs.edit().putLong(key, millis).apply();
        return true;
    }
}
