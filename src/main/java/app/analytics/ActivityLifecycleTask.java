/*
 * Runs resume or pause bookkeeping for an ActivityTracker, with the path chosen by the mode given
 * at construction. On resume it logs the event time and may restart the activity state's timing.
 * It then cancels any pending pause callback, clears the persisted and in-memory backgrounded
 * flags, and records an idle-timer entry when the context is enabled. On pause it logs the time
 * and posts a PauseCallback after 2000 ms. That callback is stored as the scheduler's
 * pendingCallback, which is how a later resume finds and removes it.
 */
package app.analytics;

import app.session.PauseScheduler;

public final class ActivityLifecycleTask implements Runnable {
    public final ActivityTracker owner;
    public final long time;
    /**
     * 0 selects the resume path; every other value selects the pause path.
     */
    public final int mode;

    public ActivityLifecycleTask(ActivityTracker activityTracker, long time, int mode) {
        this.mode = mode;
        this.owner = activityTracker;
        this.time = time;
    }

    // Mode 0 handles a resumed activity, any other mode a paused one.
    public final void run() {
        switch (this.mode) {
            case 0:
                ActivityTracker activityTracker = this.owner;
                // The worker-thread check runs before any shared tracker or state field is read or
                // written.
                activityTracker.checkOnWorkerThread();
                ActivityState bg = activityTracker.activityState;
                // The handler must exist before removeCallbacks is called on it further down.
                activityTracker.initHandler();
                AppContext appContext = (AppContext) activityTracker.context;
                Logger2 logger = appContext.logger;
                AppContext.ensureInitialized(logger);
                logger.verbose.logWithValue("Activity resumed, time", this.time);
                FeatureFlags flags = appContext.config;
                // With the flag on, timing resets if tracking is enabled or the tracker's
                // in-memory wasBackgrounded is true. With the flag off, the persisted
                // appBackgrounded preference is checked instead.
                if (flags.isFlagEnabled(null, Constants.SESSION_RESUME_FLAG)) {
                    if (flags.isTrackingEnabled() || activityTracker.wasBackgrounded) {
                        bg.tracker.checkOnWorkerThread();
                        // The old timeout is cancelled and both timestamps restart at the event
                        // time, so a resume at time 5000 leaves startTime and lastUpdateTime at
                        // 5000.
                        bg.timeoutTask.cancel();
                        bg.startTime = this.time;
                        bg.lastUpdateTime = this.time;
                    }
                } else {
                    boolean reset = flags.isTrackingEnabled();
                    // The preference is read only when tracking is off; the result is the same
                    // either way once tracking is on.
                    if (!reset) {
                        PreferenceStore preferences = appContext.preferences;
                        AppContext.ensureReady(preferences);
                        reset = preferences.appBackgrounded.getValue();
                    }
                    if (reset) {
                        bg.tracker.checkOnWorkerThread();
                        bg.timeoutTask.cancel();
                        bg.startTime = this.time;
                        bg.lastUpdateTime = this.time;
                    }
                }
                PauseScheduler pauseScheduler = activityTracker.pauseScheduler;
                ActivityTracker activityTracker2 = (ActivityTracker) pauseScheduler.tracker;
                activityTracker2.checkOnWorkerThread();
                PauseCallback pendingCallback = (PauseCallback) pauseScheduler.pendingCallback;
                // The callback is null when no pause has been posted. Removing it drops the
                // delayed pause handling if the resume arrives within the 2000 ms window.
                if (pendingCallback != null) {
                    activityTracker2.handler.removeCallbacks(pendingCallback);
                }
                PreferenceStore trackerPreferences = ((AppContext) activityTracker2.context).preferences;
                AppContext.ensureReady(trackerPreferences);
                // Clearing both copies of the flag means the next resume takes the reset branch
                // only if the app is marked as backgrounded again.
                trackerPreferences.appBackgrounded.setValue(false);
                activityTracker2.checkOnWorkerThread();
                activityTracker2.wasBackgrounded = false;
                IdleTimer handlerUtils = activityTracker.idleTimer;
                ActivityTracker activityTracker3 = (ActivityTracker) handlerUtils.tracker;
                AppContext appContext2 = (AppContext) activityTracker3.context;
                activityTracker3.checkOnWorkerThread();
                // The idle timer gets the current wall-clock time, not this.time, and only while
                // the context reports itself enabled.
                if (appContext2.isEnabled()) {
                    // getClass() only dereferences the clock, so a null clock fails here; the time
                    // itself comes from System.currentTimeMillis.
                    appContext2.clock.getClass();
                    handlerUtils.record(false, System.currentTimeMillis());
                }
                return;
            default:
                ActivityTracker activityTracker4 = this.owner;
                activityTracker4.checkOnWorkerThread();
                activityTracker4.initHandler();
                AppContext appContext3 = (AppContext) activityTracker4.context;
                Logger2 pauseLogger = appContext3.logger;
                AppContext.ensureInitialized(pauseLogger);
                pauseLogger.verbose.logWithValue("Activity paused, time", this.time);
                PauseScheduler scheduler = activityTracker4.pauseScheduler;
                ActivityTracker activityTracker5 = (ActivityTracker) scheduler.tracker;
                ((AppContext) activityTracker5.context).clock.getClass();
                // The callback receives both the wall-clock time of posting and the original event
                // time.
                long currentTimeMillis = System.currentTimeMillis();
                // The pause is handled after a two-second delay.
                PauseCallback createAndScheduleTimeout = new PauseCallback(scheduler, currentTimeMillis, this.time);
                // Stored so that the resume path can remove this callback if the activity comes
                // back before it runs.
                scheduler.pendingCallback = createAndScheduleTimeout;
                activityTracker5.handler.postDelayed(createAndScheduleTimeout, 2000);
                // When tracking is enabled, the activity state's timeout task is also cancelled at
                // pause time.
                if (appContext3.config.isTrackingEnabled()) {
                    activityTracker4.activityState.timeoutTask.cancel();
                    return;
                }
        }
    }
}
