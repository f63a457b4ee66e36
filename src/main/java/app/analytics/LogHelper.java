/*
 * Binds a Logger2 to a fixed level and two flags, so callers pass only a message and up to three
 * values. Each method forwards to Logger2.log and fills the unused value slots with null.
 */
package app.analytics;

public final class LogHelper {
    public final Logger2 logger;
    public final int level;
    public final boolean allowDebug;
    public final boolean allowVerbose;

    public LogHelper(Logger2 logger, int level, boolean allowDebug, boolean allowVerbose) {
        this.logger = logger;
        this.level = level;
        this.allowDebug = allowDebug;
        this.allowVerbose = allowVerbose;
    }

    public final void logMessage(String s) {
        logger.log(level, allowDebug, allowVerbose, s, null, null, null);
    }

    public final void logWithValue(String s, Object data1) {
        logger.log(level, allowDebug, allowVerbose, s, data1, null, null);
    }

    /**
     * Takes the first value before the message, unlike the other methods, but passes them to log
     * in the usual order.
     */
    public final void logWithTwoValues(Object data1, String s, Object data2) {
        logger.log(level, allowDebug, allowVerbose, s, data1, data2, null);
    }

    public final void logWithThreeValues(String s, Object data1, Object data2, Object data3) {
        logger.log(level, allowDebug, allowVerbose, s, data1, data2, data3);
    }
}
