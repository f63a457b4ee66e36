/*
 * Bundles several unrelated roles in one class, chosen by the constructor and recorded in kind;
 * the untyped fields key, value, owner and done mean something different in each role. Kind 8
 * builds a named chain of name/value entries that toString prints. Kind 0 forwards subscriber
 * events. Kind 2 resolves the messaging auto-init flag once. Kind 4 caches one preference string.
 * Kind 6 runs queued runnables one at a time. Kind 7 edits a DiskCache entry. Kinds 1 and 5 only
 * store their arguments here. Methods cast the fields to their own role's types, so calling one on
 * an instance of another kind can throw ClassCastException.
 */
package messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.PreferenceStore;
import app.auth.PermissionRequester;
import app.location.LocationListener;
import app.servicelink.ApiUtils;
import events.Provider;
import holders.Holder;
import tasks.TaskRunner;
import runnables.Wrapper;
import subscribers.Subscriber;
import dispatch.Dispatcher;
import dispatch.Subscription;
import buffers.Buffer;
import queue.QueuedTask;
import diskcache.CacheEntry;
import diskcache.DiskCache;
import purchases.BillingManager;
import entries.ExtraEntry;

public final class MessagingState implements Subscriber {

    /**
     * Set by every constructor. Among the methods here, only toString reads it.
     */
    public final int kind;

    /**
     * Holds the lock object for kind 6, the name for kinds 8 and 4, the downstream subscriber for
     * kind 0, the Provider for kind 2 and the CacheEntry for kind 7.
     */
    public final Object key;

    public Object value;

    public Object owner;

    /**
     * Its meaning depends on the role: omit null plain entries for kind 8, loaded-once for kinds 2
     * and 4, a task running for kind 6, and no item seen yet for kind 0.
     */
    public boolean done;

    @Override
    public String toString() {
        // Only kind 8 gets the custom format; every other kind falls back to Object.toString.
        switch (this.kind) {
            case 8: {
                boolean byInstance = done;
                StringBuilder string = new StringBuilder(32);
                string.append((String) key);
                string.append('{');
                String separator = "";
                // The walk starts after the head sentinel created by the kind-8 constructor, so
                // the sentinel is never printed. Example: key "Req" with entries a=1 and an
                // unnamed array {2,3} prints Req{a=1, [2, 3]}.
                for (PermissionRequester p = ((PermissionRequester) ((PermissionRequester) value).current); p != null; p = (PermissionRequester) p.current) {
                    Object value = p.history;
                    // ExtraEntry items, which the put methods create, are printed even when null.
                    // Only plain entries with a null value are skipped, and only when done is set.
                    if (!(p instanceof ExtraEntry)) {
                        if ((byInstance) && (value == null)) {
                            continue;
                        }
                    }
                    string.append(separator);
                    final String name = (String) p.host;
                    if (name != null) {
                        string.append(name);
                        string.append('=');
                    }
                    // deepToString is run on a one-element wrapper and its outer brackets are cut
                    // off. This prints an array of any component type, primitives included, with
                    // its contents.
                    if ((value != null) && (value.getClass().isArray())) {
                        final String valueString = Arrays.deepToString(new Object[]{ value });
                        string.append(valueString, 1, valueString.length() - 1);
                    } else {
                        string.append(value);
                    }
                    // The separator is set only after an entry is printed, so skipped entries
                    // leave no stray comma.
                    separator = ", ";
                }
                string.append('}');
                return string.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        ((Dispatcher) owner).dispatch(subscription);
    }

    @Override
    public void onError(final Throwable error) {
        ((Subscriber) key).onError(error);
    }

    /**
     * Clearing done on the first item means the later onComplete goes to the subscriber instead of
     * the handler.
     */
    @Override
    public void onNext(final Object data) {
        if (done) {
            done = false;
        }
        ((Subscriber) key).onNext(data);
    }

    /**
     * If done is still true, no item arrived since construction. An empty sequence therefore ends
     * in VersionCallbackHandler.handle, while a non-empty one completes the downstream subscriber.
     */
    @Override
    public void onComplete() {
        if (done) {
            done = false;
            ((VersionCallbackHandler) value).handle(this);
        } else {
            ((Subscriber) key).onComplete();
        }
    }

    public MessagingState(final String name) {
        this.kind = 8;
        // value and owner both start at the same sentinel. value stays the head for printing, and
        // owner moves to the tail on each append.
        this.value = this.owner = new PermissionRequester();
        this.done = false;
        this.key = name;
    }

    public void putBoolean(final String name, final boolean value) {
        this.putString(name, String.valueOf(value));
    }

    /**
     * Reads the preference once and caches it. done is set even when the stored value is null, so
     * a missing token is not re-read. The method is not synchronized.
     */
    public String getToken() {
        if (!done) {
            done = true;
            value = ((PreferenceStore) owner).getSharedPreferences().getString((String) key, null);
        }
        return (String) value;
    }

    public void flush() throws IOException {
        DiskCache.completeEdit((DiskCache) owner, this, false);
    }

    /**
     * Links the new entry after the current tail and then makes it the tail, so entries print in
     * insertion order. A null name prints the value alone.
     */
    public void putString(final String name, final String value) {
        ExtraEntry entry = new ExtraEntry();
        PermissionRequester last = ((PermissionRequester) this.owner);
        ((PermissionRequester) last).current = entry;
        this.owner = entry;
        ((PermissionRequester) entry).history = value;
        ((PermissionRequester) entry).host = name;
    }

    /**
     * An explicit flag from preferences or the manifest wins. Only when neither exists does the
     * result fall back to j() on the messaging instance's a field.
     */
    public synchronized boolean isAutoInitEnabled() {
        ensureInit();
        Boolean flag = ((Boolean) value);
        if (flag != null) {
            return ((boolean) flag);
        }
        return (((FirebaseMessaging) owner).a).j();
    }

    public MessagingState(final FirebaseMessaging firebaseMessaging, final Provider userAgentPublisher) {
        this.kind = 2;
        this.owner = firebaseMessaging;
        this.key = userAgentPublisher;
    }

    /**
     * apply writes in the background, but value is updated at once. done is not touched, so if
     * getToken has not run yet it will still read the preference.
     */
    public void setToken(final String token) {
        final SharedPreferences.Editor editor = ((PreferenceStore) owner).getSharedPreferences().edit();
        editor.putString((String) key, token);
        editor.apply();
        value = token;
    }

    /**
     * Checks in a fixed order: the auto_init preference, then the manifest meta-data flag, then
     * null. A missing package is treated the same as no flag.
     */
    public Boolean readAutoInitFlag() {
        fd.g app = (((FirebaseMessaging) this.owner).a);
        (app).a();
        final Context appContext = app.a;
        SharedPreferences prefs = appContext.getSharedPreferences("com.google.firebase.messaging", 0);
        if (prefs.contains("auto_init")) {
            return Boolean.valueOf(prefs.getBoolean("auto_init", false));
        }

        // Fall back to the flag in the manifest meta-data.
        try {
            PackageManager pm = appContext.getPackageManager();
            if (pm != null) {
                ApplicationInfo info =
                        pm.getApplicationInfo(
                                appContext.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null
                        && info.metaData != null
                        && info.metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                    return Boolean.valueOf(info.metaData.getBoolean("firebase_messaging_auto_init_enabled"));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No package info, no flag.
        }

        // No explicit flag set.
        return null;
    }

    public MessagingState(final BillingManager byInstance, final boolean kind) {
        this.kind = 5;
        this.owner = byInstance;
        this.value = new AtomicReference<>(null);
        this.done = kind;
        // The buffer holds 8192 when the flag is true and 1024 otherwise, and its marked reference
        // starts unmarked.
        Buffer outgoingBuffer = new Buffer(kind ? 8192 : 1024);
        this.key = new AtomicMarkableReference(outgoingBuffer, false);
    }

    /**
     * Holds the DiskCache lock for the whole step. It throws IllegalStateException if the entry's
     * editor is no longer this object.
     */
    public File getFile() {
        File file;
        synchronized ((DiskCache) owner) {
            CacheEntry entry = ((CacheEntry) key);
            {
                if (entry.editor != this) {
                    throw new IllegalStateException();
                }
                // For an entry not yet readable, slot 0 of the written-flags array is set. That
                // array exists only for such entries, as the kind-7 constructor shows.
                if (!entry.readable) {
                    ((boolean[]) this.value)[0] = true;
                }
                file = entry.files[0];
                ((DiskCache) this.owner).directory.mkdirs();
            }
        }
        return file;
    }

    public void ensureInit() {
        synchronized (this) {
            // done is set even when no flag was found, so the read, and the Holder(21) scheduling
            // below, happen at most once per instance.
            if (done) {
                return;
            }
            value = readAutoInitFlag();
            if (value == null) {
                Holder source = new Holder(21);
                TaskRunner context = ((TaskRunner) ((Provider) key));
                context.schedule(context.target, source);
            }
            done = true;
        }
    }

    /**
     * Takes the value before the name, the reverse of putString, and stores its decimal text.
     */
    public void putLong(final long value, final String name) {
        this.putString(name, String.valueOf(value));
    }

    /**
     * Creates a plain entry rather than an ExtraEntry, so toString may omit it when its value is
     * null and done is set.
     */
    public void putObject(final Object value, final String name) {
        PermissionRequester entry = new PermissionRequester();
        PermissionRequester last = ((PermissionRequester) this.owner);
        ((PermissionRequester) last).current = entry;
        this.owner = entry;
        ((PermissionRequester) entry).history = value;
        ((PermissionRequester) entry).host = name;
    }

    /**
     * Reads done under the same key lock that enqueue and runNext use, so it sees their latest
     * update.
     */
    public boolean isDone() {
        synchronized (key) {
            return done;
        }
    }

    public void execute(final Runnable runnable, final Executor executor) {
        Wrapper command = new Wrapper(this, runnable, 18);
        try {
            // If the executor rejects the task, runNext moves straight to the next queued task.
            // With an empty queue it clears done, so the next enqueue is not left waiting.
            executor.execute(command);
        } catch (final RejectedExecutionException exception) {
            runNext();
        }
    }

    public MessagingState(final Subscriber subscriber, final VersionCallbackHandler callbackHandler) {
        this.kind = 0;
        this.key = subscriber;
        this.value = callbackHandler;
        // done starts true so that a sequence completing without items goes to the callback
        // handler.
        this.done = true;
        this.owner = new Dispatcher(1);
    }

    public void runNext() {
        Object task;
        // Only the queue check and removal happen under the lock. The executor call runs outside
        // it, so a slow executor never blocks enqueue.
        synchronized (key) {
            if (((ArrayDeque<QueuedTask>) value).isEmpty()) {
                done = false;
                return;
            }
            task = ((ArrayDeque<QueuedTask>) value).remove();
        }
        execute(
                ((QueuedTask) task).runnable,
                ((QueuedTask) task).executor);
    }

    public MessagingState(final Context context, final String origin, final LocationListener locationListener, final boolean kind) {
        this.kind = 1;
        this.key = context;
        this.value = origin;
        this.owner = locationListener;
        this.done = kind;
    }

    public MessagingState(final DiskCache currentCache, final CacheEntry initialEntry) {
        this.kind = 7;
        this.owner = currentCache;
        this.key = initialEntry;
        // The array has one slot per cache value and exists only while the entry is not yet
        // readable.
        this.value = initialEntry.readable ? null : new boolean[currentCache.valueCount];
    }

    /**
     * Serial queue example: enqueue A runs at once and sets done. enqueue B is queued because done
     * is true. runNext then executes B, and after that finds the queue empty and clears done.
     */
    public void enqueue(final Runnable command, final Executor executor) {
        synchronized (key) {
            if (done) {
                ((ArrayDeque<QueuedTask>) value).add(new QueuedTask(command, executor));
                return;
            }
            done = true;
        }
        execute(command, executor);
    }

    public MessagingState(final int kind) {
        // Kind 6 gets a lock, a task queue and an empty reference, with done false. Any other kind
        // gets two empty lists and done true.
        this.kind = kind;
        switch (kind) {
            case 6: {
                this.key = new Object();
                this.value = new ArrayDeque<QueuedTask>();
                this.owner = new AtomicReference<>();
                return;
            }
            default: {
                this.key = new Object();
                this.value = new ArrayList();
                this.owner = new ArrayList();
                this.done = true;
                return;
            }
        }
    }

    public MessagingState(final PreferenceStore preferenceStore, final String name) {
        this.kind = 4;
        this.owner = preferenceStore;
        // The name is stored as the preference key. done defaults to false, so the first getToken
        // reads from preferences.
        ApiUtils.checkNotNull(name);
        this.key = name;
    }
}
