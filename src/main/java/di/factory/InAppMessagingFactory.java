/*
 * Assembles an InAppClient on each get() from parts gathered out of the injected holders and
 * suppliers. A Session is read straight from the module behind appComponentModule and a Registry
 * from the holder. A Transformer, Options, Listener and Executor come from the other suppliers,
 * and a fresh Clock is made per call. The registry is opened as a Transport on a fixed channel
 * with proto encoding, and the resulting Destination, wrapped in a MultiCallback, becomes the
 * client's sink.
 */
package di.factory;

import java.util.concurrent.Executor;

import billing.InAppClient;
import billing.Listener;
import billing.Tracker;
import app.analytics2.MultiCallback;
import config.Options;
import app.di.ComponentProvider;
import encoding.Encoding;
import encoding.Registry;
import session.Session;
import settings.Settings;
import supply.Holder;
import supply.Supplier;
import time.Clock;
import transform.Transformer;
import transport.Destination;
import transport.Transport;

public final class InAppMessagingFactory implements Supplier {
    public final IndexedModuleFactory appComponentModule;
    public final Holder sdkModule;
    public final ComponentProvider inAppSupplier;
    public final IndexedModuleFactory eventModule;
    public final ComponentProvider executorProvider;
    public final ComponentProvider schedulerProvider;

    public InAppMessagingFactory(IndexedModuleFactory indexedModuleFactory, Holder holder, ComponentProvider componentProvider, IndexedModuleFactory indexedModuleFactory2, Settings settings, ComponentProvider componentProvider2, ComponentProvider componentProvider3) {
        this.appComponentModule = indexedModuleFactory;
        this.sdkModule = holder;
        this.inAppSupplier = componentProvider;
        this.eventModule = indexedModuleFactory2;
        this.executorProvider = componentProvider2;
        this.schedulerProvider = componentProvider3;
    }

    @Override
    public final Object get() {
        // Reads module.host directly rather than calling appComponentModule.get(), so that
        // factory's case index has no effect here.
        Session session = (Session) this.appComponentModule.module.host;
        Registry registry = (Registry) this.sdkModule.instance;
        Transformer transformer = (Transformer) this.inAppSupplier.get();
        Options options = (Options) this.eventModule.get();
        Clock clock = new Clock();
        Listener listener = (Listener) this.executorProvider.get();
        Executor executor = (Executor) this.schedulerProvider.get();
        // A new Tracker is created per call and passed into open, so each client gets its own.
        Tracker tracker = new Tracker(17);
        // The cast assumes the registry held by sdkModule is a Transport. Otherwise
        // ClassCastException is thrown before any client exists.
        Destination destination = ((Transport) registry).open("FIREBASE_INAPPMESSAGING", new Encoding("proto"), tracker);
        return new InAppClient(new MultiCallback(destination, 12), transformer, session, options, clock, listener, executor);
    }
}
