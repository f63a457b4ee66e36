/*
 * Counts down a call-quest wait on 100 ms ticks. Once per elapsed second, and again at the end, it
 * decides whether to show the shared CallQuestView, hand the service back to the manager, or
 * cancel it. Each check reads the current service data from CallQuestManager and compares its
 * stored call state with the live TelephonyManager state. The finish path also releases the
 * manager's active call handle before deciding.
 */
package app.call;

import android.os.CountDownTimer;

import app.core2.StringDecoder;
import app.log.DebugLog;
import callquest.CallQuestManager;
import com.pririra.service.callquest.CallQuestServiceData;
import overlay.CallQuestHolder;
import overlay.CallQuestView;
import phone.CallHandle;

public final class CallCountdownTimer extends CountDownTimer {
    /**
     * Milliseconds counted from tick callbacks, 100 per callback, instead of being read from
     * millisUntilFinished. After ten callbacks it is 1000 and the once-per-second check runs.
     */
    public long elapsed;

    public final CallQuestManager manager;

    public CallCountdownTimer(final CallQuestManager callQuestManager, final long n) {
        // The 100 ms interval must match the 100 added per tick in onTick, or the whole-second
        // test on elapsed would seldom hit.
        super(n, 100L);
        this.elapsed = 0L;
        this.manager = callQuestManager;
    }

    @Override
    public void onFinish() {
        final CallQuestServiceData data = CallQuestManager.currentServiceData();
        if (data != null) {
            final CallQuestManager manager = this.manager;
            // The handle is released and cleared before any branch, so it is dropped whether the
            // service is then cancelled, handed back or shown.
            final CallHandle activeCall = manager.activeCall;
            if (activeCall != null) {
                activeCall.release();
                manager.activeCall = null;
            }
            // A call state that no longer matches the stored one ends the service outright.
            if (!CallQuestManager.matchesCallState(data.callState, manager.telephonyManager.getCallState())) {
                DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                manager.cancelService();
                return;
            }
            if (!CallQuestManager.canShow(data)) {
                DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                manager.handleService(data);
                return;
            }
            DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            // The service record is cleared before showing, so a later lookup finds no data for
            // it.
            CallQuestManager.clearService();
            final CallQuestView view = CallQuestHolder.getInstance();
            if (view != null) {
                view.show();
            }
        }
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        this.elapsed += 100L;
        // Example: the tenth callback makes elapsed 1000, logs second 1, then checks; callbacks 11
        // to 19 skip this block.
        if (this.elapsed % 1000L == 0L) {
            final int seconds = (int) (this.elapsed / 1000L);
            DebugLog.debug(StringDecoder.decode(""),
                    new StringBuilder().insert(0, StringDecoder.decode("")).append(seconds).toString());

            final CallQuestServiceData data = CallQuestManager.currentServiceData();
            // With no current data, the service is cleared and this tick stops.
            if (data == null) {
                CallQuestManager.clearService();
                return;
            }
            final Byte callState = data.callState;
            final CallQuestManager manager = this.manager;
            // Unlike onFinish, a mismatched call state does nothing here; the timer keeps running
            // until a later second or the finish.
            if (CallQuestManager.matchesCallState(callState, manager.telephonyManager.getCallState())) {
                if (CallQuestManager.canShow(data)) {
                    DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    CallQuestManager.clearService();
                    final CallQuestView view = CallQuestHolder.getInstance();
                    if (view != null) {
                        view.show();
                        return;
                    }
                } else {
                    DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    manager.handleService(data);
                }
            }
        }
    }
}
