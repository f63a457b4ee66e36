/*
 * Delayed task tied to a MeasurementService. With taskType 0 it disconnects the service if it is
 * still connected when the task fires. Any other value only logs a warning that tasks have been
 * queued for a long time.
 */
package app.analytics;

public final class IdleCheckTask extends DelayedTask {
    public final int taskType;
    public final MeasurementService connection;

    public IdleCheckTask(MeasurementService connection, AppContext context, int taskType) {
        super(context);
        this.taskType = taskType;
        this.connection = connection;
    }

    @Override // app.analytics.DelayedTask
    public final void execute() {
        // 0: disconnect when idle; otherwise: warn about long-queued tasks
        switch (taskType) {
            case 0: {
                MeasurementService svc = this.connection;
                // The thread check runs before the connection test, so it happens even when the
                // service is already disconnected.
                svc.checkThread();
                if (svc.isConnected()) {
                    Logger2 logger = ((AppContext) svc.context).logger;
                    // The logger is checked for null before it is used to log.
                    AppContext.checkNotNull(logger);
                    logger.inactivity.logMessage("Inactivity, disconnecting from the service");
                    svc.disconnect();
                }
                return;
            }
            default: {
                Logger2 logger = ((AppContext) this.connection.context).logger;
                AppContext.checkNotNull(logger);
                logger.warning.logMessage("Tasks have been queued for a long time");
                return;
            }
        }
    }
}
