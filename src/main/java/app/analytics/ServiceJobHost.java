/*
 * Callbacks a service host provides to finish a scheduled job, stop itself for a start id, and
 * release a wakeful intent.
 */
package app.analytics;

import android.app.job.JobParameters;
import android.content.Intent;

public interface ServiceJobHost {

    void finishJob(JobParameters jobParameters);

    boolean stopForStartId(int startId);

    void finishWakefulIntent(Intent intent);
}
