/*
 * A Runnable that, when enabled and not suppressed, starts work through AppPrefs in either forced
 * or default form.
 */
package app.call;

import app.recording.AppPrefs;
import app.status.StatusReporter;

public final class DeferredStart implements Runnable {
    public final boolean enabled;
    public final boolean forceStart;

    public DeferredStart(boolean enabled, boolean forceStart) {
        this.enabled = enabled;
        this.forceStart = forceStart;
    }

    @Override
    public final void run() {
        boolean enabled = this.enabled;
        boolean forceStart = this.forceStart;
        // Locking on the StatusReporter class makes the suppressed check and the start one step
        // for any other code that synchronizes on that class.
        synchronized (StatusReporter.class) {
            if (!StatusReporter.suppressed && enabled) {
                if (forceStart) {
                    AppPrefs.startForced();
                    return;
                }
                // Reached only when enabled, not suppressed and not forced.
                AppPrefs.startDefault(null);
            }
        }
    }
}
