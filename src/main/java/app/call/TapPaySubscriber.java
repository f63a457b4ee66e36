/*
 * Receives ServiceMessage items for a TapPayActivity from a java.util.concurrent Flow publisher,
 * in one of two modes. Mode 0 reads an action type from the message extras and runs the matching
 * activity call, posting NFC and launcher-info work to the WebView as a TapPayRunnable. Any other
 * mode waits for one action, then cancels the subscription and finishes the activity. onSubscribe
 * stores the subscription that the other callbacks use, and each handled item is followed by a
 * request for the next one.
 */
package app.call;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.pririra.service.tappay.view.TapPayActivity;

import app.core2.StringDecoder;
import app.core2.StringUtils2;
import app.log.DebugLog;
import app.service.FlowUtils;
import event.ActionType;
import message.ServiceMessage;

import java.util.concurrent.Flow;

public final class TapPaySubscriber implements Flow.Subscriber {
    public final int mode;

    public final TapPayActivity activity;
    /**
     * Set in onSubscribe; the other callbacks call it directly, so they rely on onSubscribe having
     * run first.
     */
    public Flow.Subscription subscription;

    public TapPaySubscriber(final TapPayActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // Mode 0 cancels on completion; other modes leave the subscription as it is.
        switch (this.mode) {
            case 0: {
                this.subscription.cancel();
                return;
            }

            default: {
                return;
            }
        }
    }

    @Override
    public final void onError(final Throwable t) {
        // Both modes cancel on error.
        switch (this.mode) {
            case 0: {
                this.subscription.cancel();
                return;
            }

            default: {
                this.subscription.cancel();
                return;
            }
        }
    }

    @Override
    public final void onNext(final Object o) {
        switch (this.mode) {
            default: {
                final ServiceMessage serviceMessage = (ServiceMessage) o;
                // Only the one awaited action ends the subscription; anything else just asks for
                // the next item.
                if (serviceMessage.action.equals(StringDecoder.decode(""))) {
                    final StringBuilder sb = new StringBuilder();
                    sb.insert(0, StringDecoder.decode(""));
                    sb.append(serviceMessage.action);
                    DebugLog.debug(StringDecoder.decode(""), sb.toString());
                    this.subscription.cancel();
                    this.activity.finish();
                }
                else {
                    FlowUtils.requestNext(this.subscription);
                }
                return;
            }

            case 0: {
                final ServiceMessage serviceMessage2 = (ServiceMessage) o;
                final String action = serviceMessage2.action;
                final Bundle extras = serviceMessage2.extras;
                // Messages with any other action skip the dispatch but still request the next item
                // below.
                if (action.equals(StringDecoder.decode(""))) {
                    final StringBuilder sb2 = new StringBuilder();
                    sb2.insert(0, StringDecoder.decode(""));
                    sb2.append(serviceMessage2.action);
                    sb2.append(StringDecoder.decode(""));
                    sb2.append(extras.toString());
                    DebugLog.debug(StringDecoder.decode(""), sb2.toString());
                    final TapPayActivity activity = this.activity;
                    // The default -1 matches no enum ordinal, since ordinals start at 0, so a
                    // missing key runs no branch.
                    final int type = extras.getInt(StringDecoder.decode(""), -1);
                    if (type == ActionType.CHECK_NFC.ordinal()) {
                        final String string = extras.getString(StringDecoder.decode(""));
                        DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        final View view = activity.webView;
                        if (view != null) {
                            // Posted with mode 1 so the NFC check and its loadUrl run on the
                            // WebView's thread; nothing is posted when the WebView is null.
                            view.post(new TapPayRunnable(activity, string, 1));
                        }
                    }
                    else if (type == ActionType.SHOW_TEXT.ordinal()) {
                        activity.showText(extras.getString(StringDecoder.decode("")));
                    }
                    else if (type == ActionType.SHOW_DIALOG.ordinal()) {
                        activity.showDialog(extras.getString(StringDecoder.decode("")), extras.getString(StringDecoder.decode("")),
                                extras.getString(StringDecoder.decode("")), extras.getString(StringDecoder.decode("")));
                    }
                    else if (type == ActionType.SPEAK.ordinal()) {
                        activity.speak(extras.getString(StringDecoder.decode("")));
                    }
                    else if (type == ActionType.SHOW_ALERT.ordinal()) {
                        activity.showAlert(extras.getString(StringDecoder.decode("")), extras.getString(StringDecoder.decode("")));
                    }
                    else if (type == ActionType.LOAD_PAGE.ordinal()) {
                        activity.loadPage(extras.getString(StringDecoder.decode("")));
                    }
                    else if (type == ActionType.STOP_SPEAKING.ordinal()) {
                        final TextToSpeech textToSpeech = activity.textToSpeech;
                        // Stopping is skipped until TtsInitListener has marked the engine ready.
                        if (textToSpeech != null && activity.ttsReady) {
                            textToSpeech.stop();
                        }
                    }
                    else if (type == ActionType.SEND_LAUNCHER_INFO.ordinal()) {
                        final String string2 = extras.getString(StringDecoder.decode(""));
                        // Values that StringUtils2.isEmpty reports as empty are not sent;
                        // TapPayRunnable mode 0 itself checks only for null.
                        if (!StringUtils2.isEmpty(string2)) {
                            final View view = activity.webView;
                            if (view != null) {
                                view.post(new TapPayRunnable(activity, string2, 0));
                            }
                        }
                    }
                    else if (type == ActionType.RUN_SCRIPT.ordinal()) {
                        activity.runScript(extras.getString(StringDecoder.decode("")));
                    }
                }
                // Requested after every message in mode 0, matched or not, so delivery continues.
                FlowUtils.requestNext(this.subscription);
                return;
            }
        }
    }

    @Override
    public final void onSubscribe(final Flow.Subscription subscription) {
        switch (this.mode) {
            case 0: {
                DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                this.subscription = subscription;
                // The first request is made here; later ones follow each handled item.
                FlowUtils.requestNext(subscription);
                return;
            }

            default: {
                DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                this.subscription = subscription;
                FlowUtils.requestNext(subscription);
                return;
            }
        }
    }
}
