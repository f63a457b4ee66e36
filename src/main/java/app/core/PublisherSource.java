/*
 * Adapts five kinds of source to a FlowSubscriber: kind 0 is a FlowKt wrapped by
 * ForwardingSubscriber, 1 an Emitter pushing into a chosen FlowSubscription, 2 an array, 3 a w1_2
 * iterable, and any other kind an Observable wrapped by ConsumerSubscriber. subscribeIterator
 * holds the shared iterator path. For arrays and iterators, a subscriber that is a PredicateQueue
 * gets a subscription built with mode 0, and any other subscriber gets mode 1.
 */
package app.core;

import com.google.protobuf.w1_2;

import java.util.Iterator;

import app.queue.PredicateQueue;

import support.EmptySubscription;

import common.Exceptions;

import org.reactivestreams.Subscriber;

import reactive.Emitter;
import reactive.FlowKt;
import reactive.FlowSubscriber;
import reactive.Flowable;
import reactive.Observable;

import subscriptions.ArraySubscription;
import subscriptions.ConsumerSubscriber;
import subscriptions.DeferredSubscription;
import subscriptions.FlowSubscription;
import subscriptions.IteratorSubscription;
import subscriptions.ModeSubscription;
import subscriptions.UnicastSubscription;

public final class PublisherSource extends Flowable {
    public final int kind;
    public final Object source;

    /**
     * Probes hasNext before creating any subscription, so an empty iterator completes and a
     * failing hasNext errors through EmptySubscription without an IteratorSubscription.
     */
    public static void subscribeIterator(Subscriber subscriber, Iterator iterator) {
        boolean hasNext;
        try {
            hasNext = iterator.hasNext();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            EmptySubscription.error(e, subscriber);
            return;
        }

        if (!hasNext) {
            EmptySubscription.complete(subscriber);
            return;
        }

        if (subscriber instanceof PredicateQueue) {
            subscriber.onSubscribe(new IteratorSubscription((PredicateQueue) subscriber, iterator, 0));
        } else {
            subscriber.onSubscribe(new IteratorSubscription(subscriber, iterator, 1));
        }
    }

    public PublisherSource(Object source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void subscribeActual(FlowSubscriber s) {
    	switch (kind) {
        case 0:
        	((FlowKt) source).subscribe(new ForwardingSubscriber(s));
        	break;
        case 1:
            FlowSubscription subscription;
            // The argument is the constant 3, so the branch depends only on what
            // Backpressure.select returns for it; any result outside 0 to 4 falls to the buffered
            // DeferredSubscription.
            switch (unnamed.Backpressure.select(3)) {
            case 0:
                subscription = new UnicastSubscription(s);
                break;
            case 1:
                subscription = new ModeSubscription(s, 1);
                break;
            case 2:
            default:
                subscription = new DeferredSubscription(s, Flowable.BUFFER_SIZE);
                break;
            case 3:
                subscription = new ModeSubscription(s, 0);
                break;
            case 4:
                subscription = new DeferredSubscription(s);
                break;
            }

            // The subscriber receives the subscription before the emitter starts, and a non-fatal
            // throw from the emitter's subscribe is delivered as an error through that same
            // subscription.
            s.onSubscribe(subscription);
            try {
                ((Emitter) source).subscribe(subscription);
            } catch (Throwable th) {
            	Exceptions.throwIfFatal(th);
                subscription.error(th);
            }
        	break;
        case 2:
        	Object[] instance = (Object[]) source;
            if (s instanceof PredicateQueue) {
            	s.onSubscribe(new ArraySubscription((PredicateQueue) s, instance, 0));
            } else {
            	s.onSubscribe(new ArraySubscription(s, instance, 1));
            }
        	break;
        case 3:
        	Iterator iterator;
            // Only a failure of iterator() itself is caught here; hasNext failures are handled
            // inside subscribeIterator.
            try {
                iterator = ((w1_2) source).iterator();
            } catch (Throwable e) {
            	Exceptions.throwIfFatal(e);
            	EmptySubscription.error(e, s);
                return;
            }

        	subscribeIterator(s, iterator);
        	break;
    	default:
    		((Observable) source).subscribe(new ConsumerSubscriber(s));
        }

    }
}
