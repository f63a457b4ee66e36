/*
 * Supplies the Hilt component and one-time injection for the messaging service, building its
 * component manager on demand. On creation it asks that component for its entry point, prepares
 * the parent component, then hands over to the platform's service start-up.
 */
package com.fenvovik.semo.fcm;

import components.ErrorReporter;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import entrypoints.ServiceEntryPoint;

public abstract class Hilt_KepFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    public volatile ServiceComponentManager serviceComponentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final GeneratedComponentManager componentManager() {
        // Double-checked locking, with the field declared volatile, so concurrent first calls
        // build exactly one manager and later calls skip the lock.
        if (this.serviceComponentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.serviceComponentManager == null) {
                    this.serviceComponentManager = new ServiceComponentManager(this);
                }
            }
        }

        return this.serviceComponentManager;
    }

    @Override
    public final void onCreate() {
        // The flag limits the set-up to the first onCreate on this instance, even if the method is
        // called again.
        if (!this.injected) {
            this.injected = true;
            ServiceEntryPoint entryPoint = (ServiceEntryPoint) this.generatedComponent();
            KepFirebaseMessagingService service = (KepFirebaseMessagingService) UnsafeCasts.unsafeCast(this);
            ((ErrorReporter) entryPoint).parentComponent.prepare();
        }

        // Runs after the component work, so it is prepared before the base service starts.
        super.onCreate();
    }
}
