/*
 * A countdown timer whose finish action depends on an integer mode. Mode 0 cancels one of two
 * notifications through a notification manager. Any other mode moves a text view to its next line
 * and redraws a view. Ticks do nothing. Target and manager are cast by mode, so the caller must
 * pass matching types.
 */
package app.call;

import android.app.NotificationManager;
import android.os.CountDownTimer;

import app.core2.StringDecoder;
import app.log.DebugLog;
import app.notify.NotificationState;
import com.pririra.util.PririraTextView;

public final class NotificationTimer extends CountDownTimer {
    public final int mode;
    public final Object target;
    public final Object manager;

    public NotificationTimer(Object target, long millisInFuture, long countDownInterval, Object manager, int mode) {
        super(millisInFuture, countDownInterval);
        this.mode = mode;
        this.target = target;
        this.manager = manager;
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            case 0:
                NotificationManager notificationManager = (NotificationManager) this.manager;
                try {
                    // The state's alternate flag picks which notification id is cancelled: 6000 if
                    // set, otherwise 1000.
                    if (((NotificationState) this.target).alternate) {
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        notificationManager.cancel(6000);
                    } else {
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        notificationManager.cancel(1000);
                    }
                    return;
                } catch (Exception e) {
                    DebugLog.logException(e);
                    return;
                }
            default:
                PririraTextView pririraTextView = (PririraTextView) this.target;
                // The index wraps with modulo: with 3 lines, index 2 goes to 3 % 3 = 0. The list
                // must not be empty, since modulo by zero throws ArithmeticException.
                int currentLinePlus1 = pririraTextView.currentLine + 1;
                pririraTextView.currentLine = currentLinePlus1 % pririraTextView.lines.size();
                ((PririraTextView) this.manager).invalidate();
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        int i = this.mode;
    }
}
