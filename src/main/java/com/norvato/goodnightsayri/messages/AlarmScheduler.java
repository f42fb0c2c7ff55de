/*
 * Posts a single auto-cancelling notification on the channel named by R.string.channel_id, and
 * tapping it starts DayQuoteActivity with the fromNotification extra set. The ID is fixed, so a
 * later call replaces the earlier notification instead of adding another.
 */
package com.norvato.goodnightsayri.messages;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.norvato.goodnightsayri.R;

/**
 * The daily job: posts the quote-of-the-day notification, whose tap opens DayQuoteActivity on a
 * fresh quote.
 */
public class AlarmScheduler {
    static final int NOTIFICATION_ID = 1;

    public void schedule(Context context) {
        Intent intent = new Intent(context, DayQuoteActivity.class);
        intent.putExtra("fromNotification", true);
        // Starting an activity from a context that is not an Activity requires NEW_TASK, because
        // no existing task can host it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and refreshes its
        // extras. FLAG_IMMUTABLE states mutability, which Android 12 and later demand.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From API 26 on, a notification posted to a channel that does not exist is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.channel_id))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.channel_description))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
