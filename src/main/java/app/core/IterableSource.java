/*
 * Emits values to an Observer from one of two sources chosen by kind: kind 0 subscribes a FlowKt
 * through a QueueSubscriber, and every other kind walks an Iterable synchronously on the
 * subscribing thread. On the Iterable path onSubscribe comes before any onNext, onError or
 * onComplete, and emission stops once the IteratorDisposable reports disposed.
 */
package app.core;

import java.util.Iterator;

import messaging.IteratorDisposable;

import reactive.FlowKt;
import reactive.Observable;
import reactive.Observer;

import disposables.Disposable;

import disposal.EmptyDisposable;

import objects.ObjectHelper;

import common.Exceptions;

public final class IterableSource extends Observable {
    public final int kind;
    public final Object source;

    public IterableSource(Object source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void subscribeActual(Observer s) {
        switch (kind) {
        case 0:
        	((FlowKt) source).subscribe(new QueueSubscriber(s));
            break;
        default:
            EmptyDisposable empty = EmptyDisposable.INSTANCE;

            boolean hasNext;
            Iterator iterator;
            // Creating the iterator and the first hasNext call are guarded together; a non-fatal
            // failure is reported after an empty onSubscribe, and an empty Iterable completes at
            // once without an IteratorDisposable.
            try {
                iterator = ((Iterable) source).iterator();
                hasNext = iterator.hasNext();
            } catch (Throwable error) {
                Exceptions.throwIfFatal(error);
                s.onSubscribe(empty);
                s.onError(error);
                return;
            }

            Disposable disposable;
            if (!hasNext) {
                s.onSubscribe(empty);
                s.onComplete();
            } else {
                disposable = new IteratorDisposable(s, iterator);
                s.onSubscribe(disposable);
                IteratorDisposable disposable2 = (IteratorDisposable)disposable;
                // When the disposable is fused, this loop is skipped and no values are pushed from
                // here.
                if (!disposable2.fused) {

                    do {
                        Object value;

                        // Disposal is checked before each next, after each onNext and before
                        // onComplete, so a dispose made inside onNext stops emission as soon as
                        // that call returns.
                        if (disposable2.disposed) {
                            return;
                        }

                        try {
                            value = disposable2.iterator.next();
                            // A null element becomes an error through requireNonNull and ends the
                            // sequence.
                            ObjectHelper.requireNonNull(value, "The iterator returned a null value");
                        } catch (Throwable error) {
                            Exceptions.throwIfFatal(error);
                            disposable2.downstream.onError(error);
                            return;
                        }

                        disposable2.downstream.onNext(value);
                        if (disposable2.disposed) {
                            return;
                        }

                        try {
                            hasNext = disposable2.iterator.hasNext();
                        } catch (Throwable error) {
                            Exceptions.throwIfFatal(error);
                            disposable2.downstream.onError(error);
                            return;
                        }
                    } while(hasNext);

                    if (!disposable2.disposed) {
                        disposable2.downstream.onComplete();
                    }
                }
            }
        }
    }
}
