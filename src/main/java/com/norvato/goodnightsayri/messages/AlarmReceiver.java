/*
 * On each received broadcast, schedules NotificationService through JobScheduler on API 21 and
 * above, or hands off to AlarmScheduler on older devices; if no JobScheduler service is returned,
 * nothing is scheduled.
 */
package com.norvato.goodnightsayri.messages;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
    }

    @ Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (js != null) {
                // The fixed id 777 means a repeated broadcast replaces any pending job with that
                // id instead of adding another; the job requires some network connection, of any
                // type.
                JobInfo job = new JobInfo.Builder(777, new ComponentName(context, NotificationService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build();
                js.schedule(job);
            }
        } else {
            AlarmScheduler alarmScheduler = new AlarmScheduler();
            alarmScheduler.schedule(context);
        }
    }

}
