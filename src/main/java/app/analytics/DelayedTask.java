/*
 * Base for work posted once, after a delay, to a handler on the main looper. schedule cancels any
 * earlier post, records the post time and posts the shared postRunnable. cancel zeroes that time
 * and removes the post. A single handler is created lazily and shared by every instance through
 * double-checked locking on the class. Subclasses supply execute.
 */
package app.analytics;

import android.os.Handler;

import com.google.android.gms.internal.measurement.e0_2;

import app.runner.ModeRunnable;
import app.servicelink.ApiUtils;
import app.time.DefaultClock;

public abstract class DelayedTask {
    public static volatile e0_2 mainHandler;
    public final ComponentContext delegate;
    public final ModeRunnable postRunnable;
    /**
     * Wall-clock milliseconds of the last successful scheduling request, or 0 after cancel.
     */
    public volatile long lastPostTime;

    public DelayedTask(ComponentContext componentContext) {
        ApiUtils.checkNotNull(componentContext);
        this.delegate = componentContext;
        this.postRunnable = new ModeRunnable(1, (Object) this, (Object) componentContext, false);
    }

    public final void schedule(long delay) {
        cancel();
        // A negative delay leaves the task cancelled without posting, so schedule(-1) acts like
        // cancel().
        if (delay >= 0) {
            ((DefaultClock) this.delegate.getClock()).getClass();
            this.lastPostTime = System.currentTimeMillis();
            // postDelayed returns false when the looper is quitting. Then only an error is logged,
            // and lastPostTime keeps the new time.
            if (!getHandler().postDelayed(this.postRunnable, delay)) {
                this.delegate.getLogger().error.logWithValue("Failed to schedule delayed post. time", Long.valueOf(delay));
            }
        }
    }

    public abstract void execute();

    public final Handler getHandler() {
        e0_2 handler;
        // The volatile read lets calls after creation skip the lock.
        if (mainHandler != null) {
            return mainHandler;
        }
        synchronized (DelayedTask.class) {
            // The second check inside the lock stops two threads that both saw null from each
            // creating a handler.
            if (mainHandler == null) {
                mainHandler = new e0_2(this.delegate.getContext().getMainLooper(), 0);
            }
            handler = mainHandler;
        }
        return handler;
    }

    public final void cancel() {
        this.lastPostTime = 0;
        getHandler().removeCallbacks(this.postRunnable);
    }
}
