/*
 * One runnable doing one of two jobs, chosen by which constructor built it. In mode 0 it applies
 * the consent bundle with source 0 only when the app's Google app id is empty. Otherwise it just
 * logs that developer consent alone is used. In mode 1 it processes a consent event and clears the
 * processor's pendingEvent. It then queues a kind-8 ModeRunnable on the measurement service after
 * that service's thread and initialization checks.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import app.runner.ModeRunnable;

public final class ConsentOrAppIdTask implements Runnable {
    /**
     * Holds a ConsentHandler in mode 0 and a ConsentEvent in mode 1; data holds a Bundle or an
     * EventProcessor to match.
     */
    public final Object target;
    public final Object data;
    public final long timestamp;
    public final int mode;


    public ConsentOrAppIdTask(ConsentHandler consentHandler, Bundle bundle, long timestamp) {
        this.mode = 0;
        this.target = consentHandler;
        this.data = bundle;
        this.timestamp = timestamp;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                ConsentHandler consentHandler = (ConsentHandler) this.target;
                Bundle bundle = (Bundle) this.data;
                // TextUtils.isEmpty treats both null and "" as empty, so either one leads to
                // applying the bundle.
                if (TextUtils.isEmpty(((AppContext) consentHandler.context).getAppInfo().getGoogleAppId())) {
                    consentHandler.applyConsent(bundle, 0, this.timestamp);
                    return;
                }
                Logger2 logger = ((AppContext) consentHandler.context).logger;
                AppContext.ensureInitialized(logger);
                logger.info.logMessage("Using developer consent only; google app id found");
                return;
            default:
                EventProcessor eventProcessor = (EventProcessor) this.data;
                ConsentEvent consentEvent = (ConsentEvent) this.target;
                long time = this.timestamp;
                eventProcessor.process(consentEvent, false, time);
                // pendingEvent is cleared only after process returns; if process throws, it stays
                // set.
                eventProcessor.pendingEvent = null;
                MeasurementService service = ((AppContext) eventProcessor.context).getMeasurementService();
                // These checks run before enqueue, so a failure in either one means nothing is
                // queued.
                service.checkOnWorkerThread();
                service.checkInitialized();
                service.enqueue(new ModeRunnable(8, (Object) service, (Object) null, false));
                return;
        }
    }

    public ConsentOrAppIdTask(EventProcessor eventProcessor, ConsentEvent consentEvent, long timestamp) {
        this.mode = 1;
        this.data = eventProcessor;
        this.target = consentEvent;
        this.timestamp = timestamp;
    }
}
