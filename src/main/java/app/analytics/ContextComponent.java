/*
 * Passes the services' app context up to ComponentBase and keeps the services object for
 * subclasses.
 */
package app.analytics;

import components.ComponentBase;

public abstract class ContextComponent extends ComponentBase
{
    public final AppServices context;
    
    public ContextComponent(AppServices context)
    {
        super(context.appContext);
        this.context = context;
    }
}
