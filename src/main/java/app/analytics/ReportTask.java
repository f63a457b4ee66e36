/*
 * Runnable that replays a consent or session change on a handler. Kind 0 comes from the first
 * constructor and runs the ConsentHandler sequence. Kind 1 comes from the second and passes two
 * ConsentEvents to EventProcessor.handleTransition.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.z8_2;

public final class ReportTask implements Runnable
{
    public final int kind;
    public final InitializableComponent2 target;
    public final Object first;
    public final long timestamp;
    public final boolean force;
    public final Object second;
    
    public ReportTask(ConsentHandler consentHandler, SessionRecord sessionRecord, long timestamp, boolean force, SessionRecord sessionRecord2)
    {
        kind = 0;
        this.target = consentHandler;
        this.first = sessionRecord;
        this.timestamp = timestamp;
        this.force = force;
        // Here second is the record compared with the new one when the session flag is on.
        this.second = sessionRecord2;
    }
    
    public ReportTask(final EventProcessor target, final ConsentEvent first, final ConsentEvent second, final long timestamp, final boolean force) {
        this.kind = 1;
        this.target = target;
        this.first = first;
        this.second = second;
        this.timestamp = timestamp;
        this.force = force;
    }
    
    @Override
    public final void run()
    {
        // Only kind 0 is matched explicitly. Kind 1 falls to the default branch.
        switch (kind)
        {
            case 0:
            {
                ConsentHandler consentHandler;
                consentHandler = (ConsentHandler)this.target;
                SessionRecord sessionRecord;
                sessionRecord = (SessionRecord)this.first;
                
                // The record is applied before processRecord runs, so processing sees the new
                // state.
                consentHandler.applyRecord(sessionRecord);
                
                boolean b;
                b = this.force;
                
                // Unlike SessionRunnable, this path makes no updateState call and passes false
                // where SessionRunnable passes true.
                ConsentHandler.processRecord(consentHandler, sessionRecord, this.timestamp, false, b);
                z8_2.b();
                
                AppContext context;
                context = (AppContext)consentHandler.host;
                
                // The change comparison runs only while Constants.sessionFlag is enabled in the
                // host config.
                if (context.config.isEnabled(null, Constants.sessionFlag))
                {
                    ConsentHandler.processChange(consentHandler, sessionRecord, (SessionRecord)this.second);
                }
                
                break;
            }
            default:
            {
                ((EventProcessor)this.target).handleTransition((ConsentEvent)this.first, (ConsentEvent)this.second, this.timestamp, this.force, null);
                break;
            }
        }
    }
}
