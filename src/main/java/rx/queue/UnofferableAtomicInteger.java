/*
 * An AtomicInteger that is also a ConditionalQueue, whose offer always throws
 * UnsupportedOperationException; subclasses supply the rest.
 */
package rx.queue;

import java.util.concurrent.atomic.AtomicInteger;

import app.queue.ConditionalQueue;

public abstract class UnofferableAtomicInteger extends AtomicInteger implements ConditionalQueue {
    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
