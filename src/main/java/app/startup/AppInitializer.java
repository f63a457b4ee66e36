/*
 * Creates startup Initializer components once per process and keeps each created object by class.
 * discoverComponents queues the classes whose metadata value equals the startup string, then
 * initializes each of them. initialize works depth-first through each component's dependencies,
 * using the caller's set as the current path to detect cycles. The initialized map caches results
 * across calls.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import androidx.startup.Initializer;

import mok.android.R;

public final class AppInitializer {

    public final Context appContext;

    public final static Object lock = new Object();

    /**
     * The field is volatile, so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    public static volatile AppInitializer instance;

    public final HashSet pending;
    public final HashMap initialized;

    public AppInitializer(Context context) {
        appContext = context.getApplicationContext();
        pending = new HashSet<>();
        initialized = new HashMap<>();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }

        return instance;
    }

    public final void discoverComponents(Bundle metadata) {
        String startup = appContext.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                HashSet cp = new HashSet<>();
                for (String key : metadata.keySet()) {
                    String value = metadata.getString(key, null);
                    // Only the metadata keys whose value equals the startup resource string are
                    // loaded as classes; any other key is ignored.
                    if (startup.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            pending.add(clazz);
                        }
                    }
                }

                // A single path set is shared by every top-level call; each successful initialize
                // removes its component from the set again.
                for (Class component : (HashSet<Class>) pending) {
                    initialize(component, cp);
                }

            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    public final Object initialize(Class component, HashSet cp) {
        HashMap initialized = this.initialized;
        boolean tracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (tracingEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // If the component is already on the current path, then some dependency chain leads
            // back to it, as in A→B→A.
            if (cp.contains(component)) {
                String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
                throw new IllegalStateException(message);
            }
            Object instance;
            if (!initialized.containsKey(component)) {
                cp.add(component);
                try {
                    Initializer startup;
                    startup = (Initializer) component.getDeclaredConstructor().newInstance();
                    List dependencies = startup.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator iterator = dependencies.iterator();
                        while (true) {
                            Class dependency;
                            if (!iterator.hasNext()) {
                                break;
                            }
                            dependency = (Class) iterator.next();
                            // Dependencies that were already created are skipped, so a shared
                            // dependency is created only once.
                            if (!initialized.containsKey(dependency)) {
                                initialize(dependency, cp);
                            }
                        }
                    }
                    instance = startup.create(appContext);
                    // The component leaves the path only after create succeeds; any failure is
                    // wrapped in a StartupException.
                    cp.remove(component);
                    initialized.put(component, instance);
                } catch (Throwable e) {
                    throw new StartupException(e);
                }
            } else {
                instance = initialized.get(component);
            }
            return instance;
        } finally {
            Trace.endSection();
        }
    }
}
