/*
 * Routes PhoneStateListener call state changes to one of five targets chosen by mode. Modes 0 and
 * 2 log the change and update a call controller or call monitor, with idle, ringing and off-hook
 * each mapped to a different action. Modes 1 and 3 run the base method, then pass the raw state to
 * an activity. Any other mode turns the state into an empty message for a billing manager's
 * handler. Modes 0, 2 and the default mode ignore states other than 0, 1 and 2.
 */
package app.call;

import android.os.Handler;
import android.telephony.PhoneStateListener;

import app.billing.BillingManager;
import app.config.CallStateMonitor;
import app.core2.StringDecoder;
import app.log.DebugLog;
import app.recording.PhoneCallController;
import com.pririra.service.tappay.view.TapPayActivity;
import com.pririra.service.tappay.view.TapPayStandAloneActivity;

public final class PhoneCallListener extends PhoneStateListener {
    public final int mode;
    public final Object target;

    public PhoneCallListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onCallStateChanged(int i, String str) {
        // Each case casts the target, so the mode must match the target type given to the
        // constructor.
        switch (this.mode) {
            case 0:
                PhoneCallController phoneCallController = (PhoneCallController) this.target;
                // Call states follow TelephonyManager: 0 is idle, 1 is ringing, 2 is off-hook.
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            // Off-hook only records the flag here and calls nothing else.
                            phoneCallController.offHook = true;
                        }
                    } else {
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        PhoneCallController.onRinging(phoneCallController);
                    }
                } else {
                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    phoneCallController.onIdle();
                }
                return;
            case 1:
                // The base method runs first, then the state is forwarded unchanged.
                super.onCallStateChanged(i, str);
                TapPayStandAloneActivity.setCallWaiting((TapPayStandAloneActivity) this.target, i);
                return;
            case 2:
                CallStateMonitor callStateMonitor = (CallStateMonitor) this.target;
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            // Mirrors case 0 for the monitor: off-hook only sets the flag.
                            callStateMonitor.isRegistered = true;
                        }
                    } else {
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        CallStateMonitor.stopIfRegistered(callStateMonitor);
                    }
                } else {
                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    callStateMonitor.onIdle();
                }
                return;
            case 3:
                super.onCallStateChanged(i, str);
                TapPayActivity.setCallWaiting((TapPayActivity) this.target, i);
                return;
            // The billing manager's handler gets 0 for ringing, 1 for idle and 2 for off-hook; an
            // answered call (state 2) sends 2.
            default:
                BillingManager billingManager = (BillingManager) this.target;
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            Handler handler = (androidx.appcompat.app.f_2) billingManager.handler;
                            // A null handler has no receiver, so the state change is dropped.
                            if (handler != null) {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    } else {
                        Handler handler = (androidx.appcompat.app.f_2) billingManager.handler;
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    Handler handler = (androidx.appcompat.app.f_2) billingManager.handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
                return;
        }
    }
}
