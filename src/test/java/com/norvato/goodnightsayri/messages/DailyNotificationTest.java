/*
 * Follows the daily chain end to end under Robolectric. Launching the home screen arms the alarm.
 * Firing that alarm by hand delivers its broadcast, which is expected to leave pending job 777 for
 * NotificationService. Running that job posts the notification, and the notification's content
 * intent then opens DayQuoteActivity. A stale stored quote is planted first so the test can tell
 * that the screen chose a new one.
 */
package com.norvato.goodnightsayri.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.norvato.goodnightsayri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void armedAlarmLeadsToNotificationThatOpensANewQuote() throws Exception {
        TestSupport.launchHome();
        // Robolectric never fires alarms by itself, so the test sends the alarm's PendingIntent
        // directly.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        // Lets the broadcast handling queued on the main looper run before the job list is read.
        TestSupport.idle();

        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(777, jobs.get(0).getId());
        assertEquals(NotificationService.class.getName(), jobs.get(0).getService().getClassName());
        // The test starts the job itself instead of waiting for the scheduler, so the service's
        // start method runs right away.
        Robolectric.buildService(NotificationService.class).create().get().onStartJob(null);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.channel_id), notification.getChannelId());
        // The saved intent is the one the PendingIntent wraps, which is what a tap on the
        // notification would launch.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DayQuoteActivity.class.getName(), open.getComponent().getClassName());

        // Seeds the "TodayQuote" store with a marker so the assertion below shows the screen did
        // not reuse the stored quote.
        app.getSharedPreferences("TodayQuote", Context.MODE_PRIVATE).edit().putString("quote", "yesterday").apply();
        DayQuoteActivity day = Robolectric.buildActivity(DayQuoteActivity.class, open).setup().get();
        assertFalse(day.quoteView.getText().toString().equals("yesterday"));
    }
}
