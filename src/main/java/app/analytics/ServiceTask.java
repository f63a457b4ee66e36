/*
 * Runnable that serves one measurement-service request and answers through the callback. Kind 0
 * queues a deferred call built from fresh app info, and any other kind returns the context's
 * enabled flag.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzq;

import jobs.DeferredCall;

public final class ServiceTask implements Runnable
{
    public final int kind;
    public final AppMeasurementDynamiteService service;
    public final l0_2 callback;
    
    public ServiceTask(AppMeasurementDynamiteService service, l0_2 callback, int kind)
    {
        this.kind = kind;
        this.service = service;
        this.callback = callback;
    }
    
    @Override
    public final void run()
    {
        switch (this.kind)
        {
            // The thread and initialization checks run before any app info is built, so a call
            // from the wrong thread or too early fails before anything is queued.
            case 0:
            {
                MeasurementService measurementService;
                measurementService = this.service.c.getMeasurementService();
                l0_2 callback;
                callback = this.callback;
                measurementService.verifyThread();
                measurementService.checkInitialized();
                
                zzq zzq;
                zzq = measurementService.createAppInfo(false);
                DeferredCall call;
                // The callback travels inside the deferred call, so it is answered later when that
                // call runs and not in this method.
                call = new DeferredCall(measurementService, zzq, callback, 20);
                measurementService.enqueue(call);
                break;
            }
            // Every kind other than 0 lands here.
            default:
            {
                AppMeasurementDynamiteService service = this.service;
                AppContext context2;
                context2 = service.c;
                
                EventListener listener;
                listener = context2.eventListener;
                
                // The listener must be present before it is used.
                AppContext.ensureNotNull(listener);
                l0_2 action;
                action = this.callback;
                
                AppContext context4;
                context4 = service.c;
                
                Boolean aBoolean;
                aBoolean = context4.enabled;
                
                boolean enabled;
                
                // A null enabled flag, meaning the value was never set, is reported as false.
                if (aBoolean != null)
                {
                    enabled = aBoolean.booleanValue();
                }
                else
                {
                    enabled = false;
                }
                
                listener.deliverBoolean(action, enabled);
                break;
            }
        }
    }
}
