/*
 * Runs one of three WebView JavaScript calls for a TapPayActivity, chosen by mode, and is posted
 * to the WebView so loadUrl runs on its thread. Mode 0 reports the launcher id and package name.
 * Mode 1 reports NFC availability and sends an analytics event. Any other mode stops vibration and
 * passes value to the page's callback. Modes 0 and 1 do nothing when value or a needed activity
 * field is null.
 */
package app.call;

import android.nfc.NfcAdapter;
import android.os.Vibrator;
import android.webkit.WebView;

import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.service.tappay.view.TapPayActivity;

import analytics.AnalyticsEvent;
import app.core2.StringDecoder;
import app.core2.StringUtils2;
import text.TextUtil;

public final class TapPayRunnable implements Runnable {
    public final int mode;
    /**
     * The argument placed into the JavaScript call; its meaning depends on mode.
     */
    public final String value;
    public final TapPayActivity activity;

    public TapPayRunnable(final TapPayActivity activity, final String s, final int mode) {
        this.activity = activity;
        this.value = s;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Used for any mode other than 0 and 1.
            default: {
                final TapPayActivity activity = this.activity;
                final Vibrator vibrator = activity.vibrator;
                if (vibrator != null) {
                    // Stops any ongoing vibration before the page receives the value.
                    vibrator.cancel();
                }
                final WebView view = activity.webView;
                if (view != null) {
                    final StringBuilder sb = new StringBuilder().insert(0, StringDecoder.decode(""));
                    // The activity's callbackName is appended after the script prefix through
                    // TextUtil.append, with "" as its last argument, before value.
                    TextUtil.append(sb, activity.callbackName, "");
                    view.loadUrl(sb.append(this.value).append(StringDecoder.decode("")).toString());
                }
                return;
            }

            case 1: {
                final TapPayActivity activity = this.activity;
                // Unlike mode 0, serviceInfo is required here because its cardId decides readiness
                // and it feeds the analytics event.
                if (activity.webView != null && activity.appContext != null && activity.serviceInfo != null) {
                    final String value = this.value;
                    if (value != null) {
                        // Two status parts, later concatenated into one analytics field; each
                        // keeps its initial value unless a branch below replaces it.
                        final String[] array = { StringDecoder.decode(""), StringDecoder.decode("") };
                        final NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(activity.appContext);
                        boolean hasNfc;
                        boolean nfcReady;
                        // hasNfc means an adapter exists; nfcReady also needs the adapter enabled
                        // and a usable cardId. Example: an enabled adapter with an empty cardId
                        // gives hasNfc true and nfcReady false.
                        if (defaultAdapter != null) {
                            array[0] = StringDecoder.decode("");
                            if (defaultAdapter.isEnabled()) {
                                // A cardId is usable only if StringUtils2.isEmpty rejects it and
                                // it does not equal the decoded constant, compared ignoring case.
                                if (!StringUtils2.isEmpty(activity.serviceInfo.cardId) && !StringDecoder.decode("").equalsIgnoreCase(activity.serviceInfo.cardId)) {
                                    array[1] = StringDecoder.decode("");
                                    hasNfc = true;
                                    nfcReady = true;
                                }
                                else {
                                    array[1] = StringDecoder.decode("");
                                    nfcReady = false;
                                    hasNfc = true;
                                }
                            }
                            else {
                                // Disabled adapter: array[1] keeps its initial value.
                                nfcReady = false;
                                hasNfc = true;
                            }
                        }
                        else {
                            // No adapter at all: both parts of array keep their initial values.
                            hasNfc = false;
                            nfcReady = false;
                        }
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.insert(0, StringDecoder.decode(""));
                        sb2.append(value);
                        sb2.append(StringDecoder.decode(""));
                        sb2.append(hasNfc);
                        sb2.append(StringDecoder.decode(""));
                        sb2.append(nfcReady);
                        sb2.append(StringDecoder.decode(""));
                        // The two booleans are appended as the text "true" or "false".
                        activity.webView.loadUrl(sb2.toString());
                        final AnalyticsEvent analyticsEvent = new AnalyticsEvent(activity.appContext, activity.serviceInfo);
                        analyticsEvent.setFields(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode(""), StringDecoder.decode(""), "", array[0] + array[1]);
                        analyticsEvent.send();
                    }
                }
                return;
            }

            case 0: {
                final TapPayActivity activity = this.activity;
                if (activity.webView != null && activity.appContext != null) {
                    final String value = this.value;
                    if (value != null) {
                        // The shared LauncherLocalData is initialized with the app context before
                        // its launcher id is read.
                        final LauncherLocalData instance = LauncherLocalData.getInstance();
                        instance.init(activity.appContext);
                        final StringBuilder sb3 = new StringBuilder();
                        sb3.insert(0, StringDecoder.decode(""));
                        sb3.append(value);
                        sb3.append(StringDecoder.decode(""));
                        sb3.append(instance.getLauncherID());
                        sb3.append(StringDecoder.decode(""));
                        sb3.append(activity.getPackageName());
                        sb3.append(StringDecoder.decode(""));
                        activity.webView.loadUrl(sb3.toString());
                    }
                }
                return;
            }
        }
    }
}
