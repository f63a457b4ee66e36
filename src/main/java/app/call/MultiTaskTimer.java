/*
 * One CountDownTimer class serves five jobs, chosen by the constructor, which sets both mode and
 * target. The jobs are finishing a VLWebView, running call-quest checks for a CancellableTimer,
 * dismissing a CallQuestOverlay, cancelling notification 4000, and dismissing a Dismissible.
 * onFinish and onTick switch on mode and cast target back to the type that constructor stored.
 * Only mode 1 works on ticks; it reaches its counter and manager through the CallTimerState
 * attached to the CancellableTimer.
 */
package app.call;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.CountDownTimer;

import com.pririra.service.callquest.CallQuestServiceData;
import com.pririra.service.callquest.visualLink.VLWebView;

import app.core2.StringDecoder;
import app.log.CancellableTimer;
import app.log.DebugLog;
import callquest.CallQuestManager;
import dialog.Dismissible;
import overlay.CallQuestOverlay;
import phone.CallHandle;

public final class MultiTaskTimer extends CountDownTimer {
    /**
     * 0 VLWebView, 1 CancellableTimer, 2 CallQuestOverlay, 3 NotificationManager, 4 Dismissible;
     * mode 4 is handled by the default branches.
     */
    public final int mode;
    public final Object target;

    public MultiTaskTimer(final long n, final Dismissible dismissible) {
        super(n, 1000L);
        this.mode = 4;
        this.target = dismissible;
    }

    public MultiTaskTimer(final VLWebView vlWebView, final long n) {
        // A 1 ms interval; mode 0 ignores ticks, so only the finish matters.
        super(n, 1L);
        this.mode = 0;
        this.target = vlWebView;
    }

    public MultiTaskTimer(final CallQuestOverlay overlay, final long n) {
        super(n, 1000L);
        this.mode = 2;
        this.target = overlay;
    }

    public MultiTaskTimer(final CancellableTimer timer, final long n) {
        // The 100 ms interval matches the 100 added to the shared ticks in onTick.
        super(n, 100L);
        this.mode = 1;
        this.target = timer;
    }

    public MultiTaskTimer(final long n, final long interval, final NotificationManager manager) {
        super(n, interval);
        this.mode = 3;
        this.target = manager;
    }

    @Override
    public final void onFinish() {
        final int mode = this.mode;
        final Object target = this.target;
        switch (mode) {
            case 0: {
                final Activity activity = (VLWebView)target;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                return;
            }

            case 1: {
                final CancellableTimer cancellableTimer = (CancellableTimer)target;
                // Marked finished first so that this timer counts itself in the all-finished check
                // below.
                cancellableTimer.finished = true;
                final CallTimerState callTimerState = cancellableTimer.listener;
                final CallQuestManager callQuestManager = (CallQuestManager)callTimerState.manager;
                final CancellableTimer cancellableTimer2 = (CancellableTimer)callTimerState.session;
                // The session timer's secondsLeft serves as the service id for both the lookup and
                // the firing. If no service is found, nothing more happens at finish.
                final CallQuestServiceData callQuestServiceData = CallQuestManager.findServiceById(callQuestManager, cancellableTimer2.secondsLeft);
                if (callQuestServiceData != null) {
                    // A phase 0 state match fires the service. Otherwise the manager is updated,
                    // and cleanup may follow when no call is being dialed or is active.
                    if (callQuestManager.matchesStateForPhase(callQuestServiceData.callState, callQuestManager.telephonyManager.getCallState(), 0)) {
                        CallQuestManager.fireTimerById(callQuestManager, cancellableTimer2.secondsLeft);
                    }
                    else {
                        callQuestManager.notifyUpdate(callQuestServiceData);
                        if (!callQuestManager.dialing && !callQuestManager.callActive) {
                            int i = 0;
                            int n = 0;
                            try {
                                // Counts the finished timers in the shared list; cleanup runs only
                                // when every one is finished. An empty list gives 0 equal to 0, so
                                // cleanup runs then too.
                                while (i < CallQuestManager.listenerList.size()) {
                                    if (((CancellableTimer)CallQuestManager.listenerList.get(i)).finished) {
                                        ++n;
                                    }
                                    ++i;
                                }
                                if (CallQuestManager.listenerList.size() == n) {
                                    final StringBuilder sb = new StringBuilder();
                                    sb.insert(0, StringDecoder.decode(""));
                                    sb.append(n);
                                    DebugLog.debug(StringDecoder.decode(""), sb.toString());
                                    // The receiver is released only when no CallQuestManager
                                    // countdown is pending.
                                    if (CallQuestManager.countDownTimer == null) {
                                        callQuestManager.releaseReceiver();
                                    }
                                    // Either the manager's own handle is released or, with none
                                    // held, clearActiveCall is called; monitoring stops in both
                                    // cases.
                                    final CallHandle activeCall = callQuestManager.activeCall;
                                    if (activeCall != null) {
                                        activeCall.release();
                                        callQuestManager.activeCall = null;
                                    }
                                    else {
                                        CallQuestManager.clearActiveCall();
                                    }
                                    CallQuestManager.stopMonitoring();
                                }
                            }
                            catch (Exception ex) {
                                // Any exception during counting or cleanup is logged, and the
                                // remaining steps are skipped.
                                DebugLog.e(ex);
                            }
                        }
                    }
                }
                return;
            }

            case 2: {
                ((CallQuestOverlay)target).dismiss();
                return;
            }

            case 3: {
                try {
                    // Cancels notification id 4000 when time runs out; failures are logged, not
                    // thrown.
                    DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    ((NotificationManager)target).cancel(4000);
                }
                catch (Exception ex2) {
                    DebugLog.e(ex2);
                }
                return;
            }

            default: {
                ((Dismissible)target).dismiss();
                return;
            }
        }
    }

    @Override
    public final void onTick(final long n) {
        switch (this.mode) {
            case 1: {
                final CallTimerState callTimerState = ((CancellableTimer)this.target).listener;
                final CancellableTimer cancellableTimer2 = (CancellableTimer)callTimerState.session;
                final CallQuestManager callQuestManager = (CallQuestManager)callTimerState.manager;
                // The counter lives in the shared CallTimerState, not in this timer. Example: the
                // tenth tick makes it 1000 and runs the check; ticks 11 to 19 stop at the modulo
                // test.
                final long ticks = callTimerState.ticks + 100L;
                callTimerState.ticks = ticks;
                if (ticks % 1000L != 0L) {
                    break;
                }
                final StringBuilder sb = new StringBuilder();
                sb.insert(0, StringDecoder.decode(""));
                sb.append((int)(ticks / 1000L));
                DebugLog.debug(StringDecoder.decode(""), sb.toString());
                final CallQuestServiceData callQuestServiceData = CallQuestManager.findServiceById(callQuestManager, cancellableTimer2.secondsLeft);
                // A missing service still fires the timer's id here, whereas onFinish does nothing
                // when the lookup fails.
                if (callQuestServiceData == null) {
                    CallQuestManager.fireTimerById(callQuestManager, cancellableTimer2.secondsLeft);
                    break;
                }
                // A state mismatch does nothing on a tick; the finish handles that case.
                if (callQuestManager.matchesStateForPhase(callQuestServiceData.callState, callQuestManager.telephonyManager.getCallState(), 0)) {
                    CallQuestManager.fireTimerById(callQuestManager, cancellableTimer2.secondsLeft);
                }
                break;
            }

            case 0: {
                break;
            }

            default: {
                return;
            }
        }
    }
}
