/*
 * Base component that needs one explicit initialize call and counts creations and initializations
 * on the shared services.
 */
package app.analytics;

public abstract class InitializableComponent3 extends ContextComponent
{
    public boolean initialized;
    
    public InitializableComponent3(final AppServices appServices) {
        super(appServices);
        // Counted at construction, so createdCount minus initializedCount gives the components not
        // yet initialized.
        context.createdCount += 1;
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
        // If onInitialize throws, neither the flag nor the count changes, so initialize may be
        // retried.
        this.onInitialize();
        this.context.initializedCount += 1;
        this.initialized = true;
    }
    
    public abstract void onInitialize();
}
