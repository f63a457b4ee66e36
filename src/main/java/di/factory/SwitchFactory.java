/*
 * Maps a construction-time index to one provided value: one of two static Schedulers, the shared
 * Worker, a new Clock, or a new AppUtils.
 */
package di.factory;

import check.Preconditions;
import pool.Schedulers;
import reactive.Scheduler;
import supply.Supplier;
import time.Clock;
import app.util3.AppUtils;
import worker.Worker;
import worker.Workers;

public final class SwitchFactory implements Supplier {
    public final int caseIndex;

    /**
     * The no-argument form fixes index 4, which reaches the default branch and yields a new
     * AppUtils on each call.
     */
    public SwitchFactory() {
        this.caseIndex = 4;
    }

    /**
     * The first argument is ignored; only the index is kept.
     */
    public SwitchFactory(Object obj, int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object get() {
        switch (this.caseIndex) {
            case 0:
                Scheduler primary = Schedulers.primary;
                Preconditions.checkNotNull(primary, "Cannot return null from a non-@Nullable @Provides method");
                return primary;
            case 1:
                Scheduler secondary = Schedulers.secondary;
                Preconditions.checkNotNull(secondary, "Cannot return null from a non-@Nullable @Provides method");
                return secondary;
            case 2:
                // Worker uses a hand-written null check that throws NullPointerException with its
                // own message, instead of going through Preconditions.
                Worker worker = Workers.scheduler;
                if (worker != null) {
                    return worker;
                }
                throw new NullPointerException("scheduler == null");
            // Cases 3 and default create new objects on every call. Cases 0 to 2 return shared
            // static instances.
            case 3:
                return new Clock();
            default:
                return new AppUtils();
        }
    }
}
