/*
 * Joins IntQueue with Reactive Streams Subscription, so implementers also provide request and
 * cancel.
 */
package app.queue;

import org.reactivestreams.Subscription;

public interface SubscribableQueue extends IntQueue, Subscription {
}
