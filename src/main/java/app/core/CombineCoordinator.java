/*
 * Coordinates a fixed group of CombineSubscriber children, one per index, that share a values
 * array, a downstream and a zipper. The inherited counter starts at the child count; dispose swaps
 * it to 0 and disposes the children only when it was positive, so repeated calls do nothing.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

import reactive.FusedSubscriber;

import disposables.Disposable;

import disposal.DisposableHelper;

import app.util3.AppUtils;

public final class CombineCoordinator extends AtomicInteger implements Disposable {
    public final FusedSubscriber downstream;
    public final CombineSubscriber[] subscribers;
    public final AppUtils zipper;
    public final Object[] values;

    public CombineCoordinator(FusedSubscriber downstream, int size, AppUtils zipper) {
        super(size);
        this.downstream = downstream;
        this.zipper = zipper;
        CombineSubscriber[] subs = new CombineSubscriber[size];

        for(int i = 0; i < size; ++i) {
            subs[i] = new CombineSubscriber(this, i);
        }

        this.subscribers = subs;
        this.values = new Object[size];
    }

    @Override
    public final void dispose() {
        if (getAndSet(0) > 0) {
            for(CombineSubscriber subscriber : subscribers) {
              DisposableHelper.dispose(subscriber);
            }
        }

    }

    // Disposes every subscriber except the one at the given index.
    public final void disposeOthers(int index) {
        // For 3 children and index 1, this disposes children 0 and 2 and leaves 1 alive; when
        // index is the last one, the second loop is skipped.
        CombineSubscriber[] subs = subscribers;
        int length = subs.length;

        for(int i = 0; i < index; ++i) {
          DisposableHelper.dispose(subs[i]);
        }

        ++index;
        if (index < length) {
          for(int i = index; i < length; ++i) {
            DisposableHelper.dispose(subs[i]);
          }
        }

    }

}
