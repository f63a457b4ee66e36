/*
 * Runnable that applies a session record and processes it on the consent handler. It then compares
 * the record with the previous one when the session flag allows.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.z8_2;

public final class SessionRunnable implements Runnable
{
    public final ConsentHandler handler;
    public final SessionRecord record;
    public final long previousSessionTime;
    public final long currentSessionTime;
    public final boolean onlyExplicitlyEnabled;
    public final SessionRecord previousRecord;
    
    public SessionRunnable(ConsentHandler consentHandler, SessionRecord sessionRecord, long previousSessionTime, long currentSessionTime, boolean onlyExplicitlyEnabled, SessionRecord previousRecord)
    {
        this.handler = consentHandler;
        this.record = sessionRecord;
        this.previousSessionTime = previousSessionTime;
        this.currentSessionTime = currentSessionTime;
        this.onlyExplicitlyEnabled = onlyExplicitlyEnabled;
        this.previousRecord = previousRecord;
    }
    
    @Override
    public final void run()
    {
        ConsentHandler consentHandler;
        consentHandler = this.handler;
        SessionRecord sessionRecord;
        sessionRecord = this.record;
        
        consentHandler.applyRecord(sessionRecord);
        // The state is updated with the previous session time before the record is processed at
        // the current time, so both timestamps are used.
        consentHandler.updateState(false, this.previousSessionTime);
        
        boolean b;
        b = this.onlyExplicitlyEnabled;
        // Passes true where ReportTask passes false. The last argument carries the constructor's
        // onlyExplicitlyEnabled value.
        ConsentHandler.processRecord(consentHandler, sessionRecord, this.currentSessionTime, true, b);
        z8_2.b();
        
        AppContext context;
        context = (AppContext)consentHandler.host;
        
        // The comparison with previousRecord runs only when Constants.sessionFlag is enabled.
        if (context.config.isEnabled(null, Constants.sessionFlag))
        {
            ConsentHandler.processChange(consentHandler, sessionRecord, this.previousRecord);
        }
    }
}
