package app.util

import java.io.Closeable

/**
 * Closes [closeable]. When [cause] is given, a failure while closing is added to it as suppressed.
 */
fun closeQuietly(closeable: Closeable?, cause: Throwable?) {
    if (closeable != null) {
        // Without a cause, a close failure propagates to the caller.
        if (cause == null) {
            closeable.close()
            return
        }
        try {
            closeable.close()
        } catch (closeException: Throwable) {
            // The original failure stays primary; the close failure only rides along as
            // suppressed.
            cause.addSuppressed(closeException)
        }
    }
}
