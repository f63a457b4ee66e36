/*
 * Builds a new ClientFactory on each get() call. It combines the stored Provider with an
 * Application and a Store fetched from two ComponentProviders, plus the host and current fields of
 * a PermissionRequester. Nothing is cached, so every call queries both providers again and returns
 * a distinct instance.
 */
package di.factory;

import android.app.Application;

import javax.inject.Provider;

import app.auth.PermissionRequester;
import billing.ClientFactory;
import billing.Store;
import app.di.ComponentProvider;
import session.Session;
import supply.Supplier;
import time.Clock;

public final class ApplicationBoundFactory implements Supplier {
    public final PermissionRequester module;
    public final Provider dependencyProvider;
    public final ComponentProvider applicationProvider;
    public final ComponentProvider storeProvider;

    public ApplicationBoundFactory(PermissionRequester permissionRequester, Provider provider, ComponentProvider componentProvider, ComponentProvider componentProvider2) {
        this.module = permissionRequester;
        this.dependencyProvider = provider;
        this.applicationProvider = componentProvider;
        this.storeProvider = componentProvider2;
    }

    @Override
    public final Object get() {
        Application application = (Application) this.applicationProvider.get();
        Store store = (Store) this.storeProvider.get();
        // host is cast to Session and current to Clock at call time. If the module holds other
        // types in those fields, the cast throws ClassCastException and no ClientFactory is built.
        return new ClientFactory(this.dependencyProvider, (Session) this.module.host, application, (Clock) this.module.current, store);
    }
}
