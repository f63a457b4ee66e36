/*
 * For index 0, builds and starts a new Flow fed by a Tracker that wraps the stored ObjectWrapper.
 * For any other index, returns the wrapper's target as a Repository.
 */
package di.factory;

import app.analytics.ObjectWrapper;
import billing.Repository;
import billing.Tracker;
import app.core.PublisherSource;
import reactive.Defaults;
import stream.Flow;
import supply.Supplier;
import units.DensityKt;

public final class ModeTaskFactory implements Supplier {
    public final int caseIndex;
    public final ObjectWrapper input;

    public ModeTaskFactory(ObjectWrapper objectWrapper, int i) {
        this.caseIndex = i;
        this.input = objectWrapper;
    }

    @Override
    public final Object get() {
        switch (this.caseIndex) {
            case 0:
                ObjectWrapper objectWrapper = this.input;
                Tracker tracker = new Tracker(objectWrapper);
                int i = Defaults.defaultValue;
                DensityKt.requireNonNull(3, "mode is null");
                // A new Tracker, PublisherSource and Flow are made on every call, so each caller
                // receives its own stream.
                Flow flow = new PublisherSource(tracker, 1).build();
                // The flow is started before it is handed out.
                flow.start();
                return flow;
            default:
                // There is no null check on this branch, so a null target is returned unchanged to
                // the caller.
                return (Repository) this.input.target;
        }
    }
}
