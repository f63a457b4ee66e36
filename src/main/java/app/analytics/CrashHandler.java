/*
 * Uncaught-exception handler that logs the throwable under its label through the host's logger
 * error channel. It is synchronized, so handlers running at the same moment log one at a time.
 */
package app.analytics;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    public final AppSubsystem subsystem;
    public final String label;
    
    public CrashHandler(final AppSubsystem appSubsystem, final String label) {
        this.subsystem = appSubsystem;
        this.label = label;
    }
    
    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        final Logger2 logger = ((AppContext)this.subsystem.host).logger;
        AppContext.ensureInitialized(logger);
        logger.errorChannel.log(this.label, throwable);
    }
}
