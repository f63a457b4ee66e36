/*
 * Gives the activity a lazily built Hilt ActivityComponentManager and routes default view model
 * creation through Hilt's activity factory. componentManager() builds the manager once under
 * componentLock, and generatedComponent() delegates to it.
 */
package com.fenvovik.semo.ui;

import androidx.appcompat.app.l_2;
import androidx.lifecycle.a1_2;

import com.fenvovik.semo.ui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_SemoGabangActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile, so the unlocked null test in componentManager() sees a fully built manager that
     * another thread wrote.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_SemoGabangActivity() {
        addOnContextAvailableListener(new l_2(this, 1));
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final GeneratedComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second test inside the lock stops two threads that both passed the first one
                // from each building a manager.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final a1_2 getDefaultViewModelProviderFactory() {
        // Wraps the base factory so that @HiltViewModel classes such as ActivityViewModel get
        // their injected constructor arguments.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
