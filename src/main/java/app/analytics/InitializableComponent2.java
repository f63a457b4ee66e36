/*
 * Component with a one-time initialize step. Construction increments the AppContext's component
 * count. initialize runs performInitialization and, on a false result, tells the context and sets
 * initialized. checkInitialized throws until that flag is set.
 */
package app.analytics;

public abstract class InitializableComponent2 extends BaseComponent {
    public boolean initialized;

    public InitializableComponent2(AppContext appContext) {
        super(appContext);
        ((AppContext) this.context).componentCount++;
    }

    public final void initialize() {
        // After a true result, neither step below runs, so checkInitialized keeps throwing and a
        // second initialize call is still allowed.
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // A false result marks the component as initialized right away.
        if (!performInitialization()) {
            ((AppContext) this.context).onComponentInitialized();
            this.initialized = true;
        }
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public abstract boolean performInitialization();
}
