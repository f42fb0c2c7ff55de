/*
 * Job service that, when started, hands scheduling to AlarmScheduler and reports its work done; a
 * stopped job asks to be rescheduled.
 */
package com.norvato.goodnightsayri.messages;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class NotificationService extends JobService {
    public boolean onStartJob(JobParameters jobParameters) {
        new AlarmScheduler().schedule(this);
        return false;
    }

    public boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}
