/*
 * Runs once a start request has been handled. It asks the hosting service to stop for that start
 * id. Only when the service reports true does it log completion and finish the wakeful intent.
 */
package app.analytics;

import android.app.Service;
import android.content.Intent;

import app.service.ServiceHelper;

public final class WakefulIntentTask implements Runnable {
    public final ServiceHelper context;
    public final Intent intent;
    public final Logger2 logger;
    public final int startId;

    public WakefulIntentTask(ServiceHelper context, int startId, Logger2 logger, Intent intent) {
        this.context = context;
        this.startId = startId;
        this.logger = logger;
        this.intent = intent;
    }

    public final void run() {
        ServiceHelper helper = this.context;
        // The helper's service must be a Service that also implements ServiceJobHost, or these
        // casts throw.
        ServiceJobHost host = (ServiceJobHost) (Service) helper.service;
        int id = this.startId;
        // A false result leaves the intent unfinished here and logs nothing.
        if (host.stopForStartId(id)) {
            this.logger.verbose.logWithValue("Local AppMeasurementService processed last upload request. StartId", id);
            helper.getLogger().verbose.logMessage("Completed wakeful intent.");
            host.finishWakefulIntent(this.intent);
        }
    }
}
