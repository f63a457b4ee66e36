/*
 * Checks the thread through the host AppContext's subsystem, confirming that subsystem is
 * initialized first. The host must be an AppContext or the cast fails.
 */
package app.analytics;

import components.ComponentBase;

public abstract class ServiceComponent extends ComponentBase
{
    public ServiceComponent(AppContext context)
    {
        super(context);
    }
    
    @Override
    public final void verifyThread()
    {
        AppSubsystem subsystemService;
        subsystemService = ((AppContext)this.host).subsystem;
        AppContext.ensureInitialized(subsystemService);
        subsystemService.verifyThread();
    }
}
