/*
 * Receives call state through TelephonyCallback, without a phone number, and routes it by mode to
 * one of five targets. Mode 0 updates a call monitor and the default mode updates a call
 * controller, each mapping idle, ringing and off-hook to different actions. Mode 1 logs the state
 * and sends an empty message to a billing manager's handler. Modes 2 and 3 pass the raw state to
 * an activity reached through a wrapper object. Mode 1 and the default mode throw
 * IllegalStateException for any state other than 0, 1 or 2.
 */
package app.call;

import android.os.Handler;
import android.telephony.TelephonyCallback;

import app.billing.BillingManager;
import app.config.CallStateMonitor;
import app.core2.StringDecoder;
import app.log.DebugLog;
import app.recording.PhoneCallController;
import app.tappay.TapPayCallbackHolder;
import com.pririra.service.tappay.view.TapPayActivity;
import com.pririra.service.tappay.view.TapPayStandAloneActivity;

public final class TelephonyCallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final int mode;
    public final Object target;

    /**
     * Takes the mode before the target, the reverse of the other constructor; only mode and target
     * are kept.
     */
    public TelephonyCallStateListener(int i, Object obj, boolean flag) {
        this.mode = i;
        this.target = obj;
    }

    /**
     * The platform passes TelephonyManager call states: 0 is idle, 1 is ringing, 2 is off-hook.
     */
    public final void onCallStateChanged(int i) {
        switch (this.mode) {
            case 0:
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            // Off-hook only sets the monitor's flag; ringing and idle call into
                            // the monitor.
                            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            ((CallStateMonitor) this.target).isRegistered = true;
                        }
                    } else {
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        CallStateMonitor.stopIfRegistered((CallStateMonitor) this.target);
                    }
                } else {
                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    ((CallStateMonitor) this.target).onIdle();
                }
                return;
            case 1:
                // The raw state is logged before it is mapped, so a state that then throws is
                // still logged.
                DebugLog.debug(StringDecoder.decodeString(""), new StringBuilder().insert(0, StringDecoder.decodeString("")).append(i).toString());
                if (i != 0) {
                    if (i == 1) {
                        // Same mapping as the billing case in PhoneCallListener: ringing sends 0,
                        // off-hook 2 and idle 1. A null handler drops the event.
                        Handler handler = (androidx.appcompat.app.f_2) ((BillingManager) this.target).handler;
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                            return;
                        }
                        return;
                    } else if (i == 2) {
                        Handler handler = (androidx.appcompat.app.f_2) ((BillingManager) this.target).handler;
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                            return;
                        }
                        return;
                    } else {
                        // An unknown state is an error here, while PhoneCallListener ignores it.
                        StringBuilder insert = new StringBuilder().insert(0, StringDecoder.decodeString(""));
                        insert.append(i);
                        throw new IllegalStateException(insert.toString());
                    }
                } else {
                    Handler handler = (androidx.appcompat.app.f_2) ((BillingManager) this.target).handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    return;
                }
            case 2:
                // The activity is read from the wrapper target rather than passed in directly, and
                // gets the state unchanged.
                TapPayStandAloneActivity.setCallWaiting((TapPayStandAloneActivity) ((androidx.appcompat.app.y_2) this.target).b, i);
                return;
            case 3:
                // The activity comes from the callback holder's activity field and gets the state
                // unchanged.
                TapPayActivity.setCallWaiting((TapPayActivity) ((TapPayCallbackHolder) this.target).activity, i);
                return;
            // Does what case 0 of PhoneCallListener does for a call controller, but throws on
            // unknown states.
            default:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            StringBuilder insert2 = new StringBuilder().insert(0, StringDecoder.decodeString(""));
                            insert2.append(i);
                            throw new IllegalStateException(insert2.toString());
                        }
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        ((PhoneCallController) this.target).offHook = true;
                    } else {
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        PhoneCallController.onRinging((PhoneCallController) this.target);
                    }
                } else {
                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    ((PhoneCallController) this.target).onIdle();
                }
                return;
        }
    }

    /**
     * Target-first constructor with no flag; it sets the same two fields.
     */
    public TelephonyCallStateListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }
}
