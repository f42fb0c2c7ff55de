/*
 * Works out the next 21:00 in local time and arms a repeating wake-up alarm from then. Each day
 * that alarm sends a broadcast to AlarmReceiver.
 */
package com.norvato.goodnightsayri.messages;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Arms the daily alarm whose broadcast AlarmReceiver turns into the quote-of-the-day notification.
 */
public class AppInitializer {
    /**
     * The evening hour the notification comes at.
     */
    static final int HOUR = 21;

    public void initialize(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // calling initialize again replaces the alarm rather than stacking a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, HOUR);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        // At 21:30, 21:00 today is already past and the trigger moves to 21:00 tomorrow. At 20:00
        // it stays today. A past trigger would fire at once.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 19 on, repeating alarms are inexact, so delivery can drift from 21:00.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
