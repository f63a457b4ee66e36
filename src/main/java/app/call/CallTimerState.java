/*
 * Holds per-timer state: a tick counter plus the manager and session objects that MultiTaskTimer
 * mode 1 reads through a CancellableTimer's listener.
 */
package app.call;

import app.log.CancellableTimer;
import callquest.CallQuestManager;
import sync.SyncLock;

public final class CallTimerState {
    public long ticks;
    /**
     * Typed as Object. MultiTaskTimer casts manager to CallQuestManager and session to
     * CancellableTimer, so only states built by the two-argument constructor suit that path.
     */
    public final Object manager;

    public final Object session;

    public CallTimerState() {
        this.manager = new SyncLock();
        this.session = new SyncLock();
    }

    public CallTimerState(final CallQuestManager manager, final CancellableTimer session) {
        this.manager = manager;
        this.session = session;
        this.ticks = 0L;
    }
}
