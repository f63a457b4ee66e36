/*
 * Relays a single upstream value to an Observer, either pushing it directly or, after pollBatch,
 * holding it for one poll. The inherited integer is the state: 8 means fusion was requested, 16 a
 * value is ready, 32 it was consumed or cleared, 2 terminated and 4 disposed.
 */
package app.core;

import reactive.FusedSubscriber;
import reactive.Observer;

import common.Plugins;

import disposables.Disposable;

import disposal.DisposableHelper;

import rx.queue.UnofferableAtomicInteger;

public final class QueueSubscriber extends UnofferableAtomicInteger implements FusedSubscriber {
    public final Observer downstream;
    public Object value;
    public Disposable upstream;

    public QueueSubscriber(Observer actual) {
        downstream = actual;
    }

    @Override
    public final void dispose() {
        set(4);
        value = null;
        upstream.dispose();
    }

    @Override
    public final void onSubscribe(Disposable d) {
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onNext(Object value) {
        int state = get();
        // Mask 54 covers 2, 4, 16 and 32, so only states 0 and 8 accept a value; in state 8 the
        // value is stored and onNext(null) tells the observer to poll. Either way the first value
        // completes the downstream unless it was disposed meanwhile.
        if ((state & 54) == 0) {
            Observer actual = downstream;
            if (state == 8) {
                this.value = value;
                lazySet(16);
                actual.onNext((Object)null);
            } else {
                lazySet(2);
                actual.onNext(value);
            }

            if (this.get() != 4) {
                actual.onComplete();
            }
        }
    }

    @Override
    public final void clear() {
        lazySet(32);
        value = null;
    }

    @Override
    public final boolean isEmpty() {
        return (get()) != 16;
    }

    @Override
    public final void onComplete() {
        if ((get() & 54) != 0) {
         return;
        } else {
        	lazySet(2);
            downstream.onComplete();
        }

    }

    @Override
    public final void onError(Throwable e) {
        // An error arriving after termination, disposal or a fused value goes to Plugins.onError
        // rather than to the observer.
        if ((get() & 54) != 0) {
        	Plugins.onError(e);
        } else {
        	lazySet(2);
        	downstream.onError(e);
        }

    }

    @Override
    public final Object poll() {
        if ((get()) == 16) {
        	Object result = value;
        	value = null;
            lazySet(32);
            return result;
        } else {
            return null;
        }
    }

	@Override
	public final int pollBatch(int maxElements) {
		lazySet(8);
		return 2;
	}
}
