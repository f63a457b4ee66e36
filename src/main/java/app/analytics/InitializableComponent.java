/*
 * Base for components that are set up once. The constructor increments the context's initCount.
 * initialize calls doInitialize at most once per successful setup, and checkInitialized throws
 * until that setup has finished.
 */
package app.analytics;

import core.ComponentBase;

public abstract class InitializableComponent extends ComponentBase {
    public boolean initialized;

    public InitializableComponent(AppContext context) {
        super(context);
        ((AppContext) this.context).initCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Only a false return notifies the context and marks the component initialized. A true
        // return leaves it uninitialized, so initialize may be called again.
        if (!doInitialize()) {
            ((AppContext) this.context).onInitialized();
            this.initialized = true;
        }
    }

    public abstract boolean doInitialize();
}
