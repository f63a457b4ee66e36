/*
 * Returns either the Cache or the Scheduler stored on a DrawableHolder, chosen by a
 * construction-time index, and rejects a null value through checkNotNull.
 */
package di.factory;

import billing.Cache;
import check.Preconditions;
import schedule.Scheduler;
import supply.Supplier;
import widget.DrawableHolder;

public final class IndexedSdkFactory implements Supplier {
    public final int caseIndex;
    public final DrawableHolder module;

    public IndexedSdkFactory(DrawableHolder drawableHolder, int i) {
        this.caseIndex = i;
        this.module = drawableHolder;
    }

    @Override
    public final Object get() {
        // Only index 0 selects holder. Every other index, including negatives, selects target cast
        // to Scheduler.
        switch (this.caseIndex) {
            case 0:
                Cache cache = (Cache) this.module.holder;
                Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
                return cache;
            default:
                Scheduler scheduler = (Scheduler) this.module.target;
                Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                return scheduler;
        }
    }
}
