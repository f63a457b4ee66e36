/*
 * Runs one of two actions, chosen by mode, on an activity reached through a holder. Mode 0 cancels
 * the activity's timer. If the activity has a web view, mode 0 then loads a URL built around the
 * activity's URL parameter and commits an analytics event. Any other mode loads a fixed URL into
 * the web view when there is one. Both modes cast the holder's activity, so it must be that
 * activity type.
 */
package app.call;

import android.webkit.WebView;

import app.core2.StringDecoder;
import app.log.AnalyticsEvent;
import app.log.DebugLog;
import app.push.TapPayHolder;
import com.pririra.service.tappay.view.TapPayActivity;

public final class TapPayTask implements Runnable {
    public final int mode;
    public final TapPayHolder target;

    public TapPayTask(TapPayHolder holder, int i) {
        this.mode = i;
        this.target = holder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TapPayHolder holder = this.target;
                ((TapPayActivity) holder.activity).timer.cancel();
                if (((TapPayActivity) holder.activity).webView != null) {
                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    ((TapPayActivity) holder.activity).webView.loadUrl(new StringBuilder().insert(0, StringDecoder.decodeString("")).append(((TapPayActivity) holder.activity).urlParam).append(StringDecoder.decodeString("")).toString());
                    TapPayActivity activity = (TapPayActivity) holder.activity;
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent(activity.eventSource, activity.eventDetail);
                    // The sixth value is the number 8999 as a string; the others are decoded
                    // constants, and the last is empty.
                    analyticsEvent.setValues(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), String.valueOf(8999), StringDecoder.decodeString(""), "");
                    // commit runs only after all values are set.
                    analyticsEvent.commit();
                }
                return;
            default:
                WebView wV = ((TapPayActivity) this.target.activity).webView;
                // Without a web view nothing is loaded or logged.
                if (wV != null) {
                    wV.loadUrl(StringDecoder.decodeString(""));
                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
                return;
        }
    }
}
