/*
 * Chrome client for a TapPayActivity WebView: logs console output, shows JavaScript alerts as
 * toasts, hosts pop-up windows in a dialog and tears closed windows down. Its payload, toast and
 * activity fields are public and set by the caller; activity must be set before an alert or pop-up
 * arrives, because both build UI from it.
 */
package app.call;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.pririra.service.tappay.view.TapPayActivity;
import com.pririra.service.visualars.webview.WVPayloadData;

import analytics.AnalyticsEvent;
import app.core2.StringDecoder;
import app.log.DebugLog;

public final class TapPayChromeClient extends WebChromeClient {
    public WVPayloadData payload;
    /**
     * Keeps the last alert toast so that a new alert cancels the previous one instead of queueing
     * behind it.
     */
    public Toast toast;
    public TapPayActivity activity;
    
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String tag = StringDecoder.decodeString("");
        StringBuilder msg = new StringBuilder();
        msg.insert(0, consoleMessage.message());
        msg.append('\n');
        msg.append(consoleMessage.messageLevel());
        msg.append('\n');
        msg.append(consoleMessage.sourceId());
        DebugLog.debug(tag, msg.toString());
        return super.onConsoleMessage(consoleMessage);
    }
    
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DebugLog.debug(StringDecoder.decodeString(""), message);
        if (this.toast != null) {
            this.toast.cancel();
        }
        this.toast = Toast.makeText(this.activity, message, 0);
        this.toast.show();
        // confirm releases the page's alert call at once, and returning true tells the WebView the
        // alert is handled, so no default dialog appears.
        result.confirm();
        return true;
    }
    
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        String tag = StringDecoder.decodeString("");
        String msg = StringDecoder.decodeString("");
        DebugLog.debug(tag, msg);
        // The pop-up WebView sits in a shown Dialog with MultiModeWebClient mode 2 and
        // ModeWebChromeClient mode 1, so a window close from the pop-up dismisses this dialog.
        WebView wv = new WebView(this.activity);
        wv.getSettings().setJavaScriptEnabled(true);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(wv);
        dialog.show();
        wv.setWebViewClient(new MultiModeWebClient(this, 2));
        wv.setWebChromeClient(new ModeWebChromeClient(dialog, 1));
        // The opener only gets its window once the new view is set on the WebViewTransport and
        // resultMsg is sent; returning true confirms the window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(wv);
        resultMsg.sendToTarget();
        // An analytics event tied to the payload is sent for each pop-up opened.
        AnalyticsEvent event = new AnalyticsEvent(this.activity, this.payload);
        event.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                "", "");
        event.send();
        // A task wrapping the dialog is posted to the main looper to run 200 ms later.
        Runnable task = new androidx.activity.d_2(dialog, 6);
        new Handler(Looper.getMainLooper()).postDelayed(task, 200L);
        return true;
    }
    
    @Override
    public final void onCloseWindow(WebView window) {
        String tag = StringDecoder.decodeString("");
        String msg = StringDecoder.decodeString("");
        DebugLog.debug(tag, msg);
        // Hides and destroys the WebView whose page asked to close, then defers to the default
        // handling; that view cannot be used after destroy.
        window.setVisibility(8);
        window.destroy();
        super.onCloseWindow(window);
    }
}
