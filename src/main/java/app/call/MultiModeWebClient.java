/*
 * Routes the callbacks of one WebView to one of four host types, chosen by an integer mode fixed
 * at construction. Each overridden callback switches on that mode, casts the stored host to the
 * matching class and either updates it, reports to analytics and a status reporter, hands the URL
 * to another app through an intent, or falls back to the base WebViewClient behaviour. Mode 0
 * opens most non-web links and failed pages outside the view. Mode 2 only rewrites and launches
 * URLs in a browser, and modes 1 and 3 keep navigation inside the view and show an error screen
 * when the main frame fails.
 */
package app.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.LauncherServiceListener;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.service.callquest.visualLink.VLWebView;
import com.pririra.service.tappay.view.TapPayActivity;
import com.pririra.service.tappay.view.TapPayStandAloneActivity;
import com.pririra.service.visualars.webview.WVPayloadData;

import app.analytics.AnalyticsEvent;
import app.core2.BrowserChecker;
import app.core2.ResourceHelper;
import app.core2.StringCrypt;
import app.core2.StringUtils2;
import app.core2.UrlPayloadRouter;
import app.log.DebugLog;
import app.status.StatusReporter;
import app.util.DensityKt;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class MultiModeWebClient extends WebViewClient {
    // Selects the host: 0 VLWebView, 1 TapPayStandAloneActivity, 2 TapPayChromeClient, 3 TapPayActivity.
    public final int mode;
    /**
     * Cast to the class named for the current mode inside each branch, so a host whose type does
     * not match the mode throws ClassCastException at the first callback that casts it.
     */
    public final Object host;

    /**
     * Both values are final, so a client is bound to one host and one behaviour for its whole
     * life.
     */
    public MultiModeWebClient(Object host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0: {
                VLWebView owner = (VLWebView) host;
                DebugLog.info(StringCrypt.decrypt(""), StringCrypt.decrypt("") + url);
                // Once the flag is cleared below, later finishes, such as redirects or reloads,
                // return here and report nothing again.
                if (!owner.active) return;
                // The launcher listener may be absent; the call-quest report below is sent either
                // way.
                LauncherServiceListener listener = LauncherPririRa.getInstance().getServiceListener();
                if (listener != null) {
                    DebugLog.debug(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    listener.onService();
                    listener.onTestFinished(owner.subtitle);
                }
                UrlPayloadRouter.sendCallQuestWithParams(owner,
                        StringCrypt.decrypt(""),
                        "",
                        owner.subtitle,
                        owner.payload,
                        owner.mode);
                // Cleared after the report so that the notification and the payload are sent once
                // per activation of the host.
                owner.active = false;
                super.onPageFinished(view, url);
                break;
            }
            case 1: {
                TapPayStandAloneActivity owner = (TapPayStandAloneActivity) host;
                // Mode 1 only records the last finished URL and skips the base call, as mode 3
                // also does.
                owner.currentUrl = url;
                break;
            }
            case 3: {
                TapPayActivity owner = (TapPayActivity) host;
                owner.currentUrl = url;
                AnalyticsEvent event = new AnalyticsEvent(owner.eventContext, owner.payTask);
                // The finished URL fills the last parameter slot, the one the error reports below
                // use for the failing URL.
                event.setParams(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""), "", url);
                event.send();
                break;
            }
            default: {
                // Mode 2 has no branch of its own here and ends up in this default.
                super.onPageFinished(view, url);
                break;
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (mode) {
            case 0: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This is the older error callback, which carries only the URL string; the page
                // that failed is opened outside the view with the host's package name as an extra.
                Intent intent = new Intent(
                        StringCrypt.decrypt(""),
                        Uri.parse(failingUrl));
                intent.addCategory(StringCrypt.decrypt(""));
                String refererKey = StringCrypt.decrypt("");
                VLWebView owner = (VLWebView) host;
                intent.putExtra(refererKey,
                        owner.getPackageName());
                // A missing handler for the intent is logged and otherwise ignored, so the view
                // stays on the failed page.
                try {
                    owner.startActivity(intent);
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
                break;
            }
            case 1: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // WebViewClient.ERROR_UNKNOWN is reported to nobody; every other code lights the
                // status reporter and shows the host's error screen.
                if (errorCode != ERROR_UNKNOWN) {
                    StatusReporter.notifyError();
                    ((TapPayStandAloneActivity) host).showError(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                }
                break;
            }
            case 3: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                TapPayActivity owner = (TapPayActivity) host;
                // Unlike mode 1, mode 3 sends the analytics event for every code, ERROR_UNKNOWN
                // included, before deciding whether to show the error.
                AnalyticsEvent err = new AnalyticsEvent(owner.eventContext, owner.payTask);
                err.setParams(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        String.valueOf(errorCode), description, failingUrl);
                err.send();
                if (errorCode != ERROR_UNKNOWN) {
                    StatusReporter.notifyError();
                    owner.showError(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                }
                break;
            }
            default: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0: {
                VLWebView owner = (VLWebView) host;
                String tag = StringCrypt.decrypt("");
                StringBuilder builder = new StringBuilder();
                boolean handled = false;
                DensityKt.append("", builder, 0, url, tag);
                // The only path that returns false, so the view loads a null URL itself; every
                // other mode 0 path returns true.
                if (url == null) {
                    return handled;
                }
                final String[] appMarkers = {StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                };
                // Plain web pages stay in the view; everything else is handed to other apps.
                do {
                    try {
                        // java.net.URL throws MalformedURLException for a scheme it has no handler
                        // for, so such links go straight to the external routing.
                        URL checkUrl = new URL(url);
                        String proto = checkUrl.getProtocol();
                        String path = checkUrl.getFile();

                        DebugLog.debug(StringCrypt.decrypt(""),
                                StringCrypt.decrypt("") +
                                        proto + StringCrypt.decrypt("") + path);
                        if (!proto.equals(StringCrypt.decrypt("")) && !proto.equals(StringCrypt.decrypt(""))) {
                            continue;
                        }
                        boolean appUrl = false;
                        // A URL with an empty path and query, e.g. a bare host, is always loaded
                        // in the view.
                        if (path == null || path.length() == 0) {
                            view.loadUrl(url);
                            return true;
                        }
                        // Stops at the first marker found; a path containing any of the markers
                        // counts as an app link and leaves the loop for external routing.
                        for (int m = 0; !appUrl && m < appMarkers.length; m++) {
                            appUrl = path.contains(appMarkers[m]);
                        }
                        if (!appUrl) {
                            view.loadUrl(url);
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        DebugLog.debug(StringCrypt.decrypt(""),
                                StringCrypt.decrypt(""));
                    }
                } while (false);
                // Four prefixes share one branch; within it a URL that, after trimming, equals one
                // fixed constant gets an intent with a MIME type and no data, and all others carry
                // the URL plus the host's package name.
                if (url.startsWith(StringCrypt.decrypt("")) || url.startsWith(StringCrypt.decrypt(""))
                        || url.startsWith(StringCrypt.decrypt("")) || url.startsWith(StringCrypt.decrypt(""))) {
                    if (url.trim().equals(StringCrypt.decrypt(""))) {
                        Intent intent = new Intent(StringCrypt.decrypt(""));
                        intent.setType(StringCrypt.decrypt(""));
                        try {
                            owner.startActivity(intent);
                        } catch (Exception e) {
                            DebugLog.logException(e);
                        }
                    } else {
                        Intent intent = new Intent(StringCrypt.decrypt(""), Uri.parse(url));
                        intent.addCategory(StringCrypt.decrypt(""));
                        intent.putExtra(StringCrypt.decrypt(""), owner.getPackageName());
                        try {
                            owner.startActivity(intent);
                        } catch (Exception e) {
                            // The failure message is looked up through ResourceHelper by two
                            // decrypted names and shown as a short toast.
                            Toast.makeText(owner.getApplicationContext(), ResourceHelper.getString(owner.getApplicationContext(), StringCrypt.decrypt(""), StringCrypt.decrypt("")), Toast.LENGTH_SHORT).show();
                            DebugLog.logException(e);
                        }
                    }
                } else if (url.startsWith(StringCrypt.decrypt("")) || url.startsWith(StringCrypt.decrypt(""))) {
                    // guessContentTypeFromName works from the file extension only, so the type may
                    // be null and the intent then carries just the URI.
                    String type = URLConnection.guessContentTypeFromName(url);
                    Intent intent = new Intent(StringCrypt.decrypt(""));
                    try {
                        intent.setDataAndType(Uri.parse(url), type);
                        owner.startActivity(intent);
                    } catch (Exception e) {
                        // When no app can take the link it is loaded in the view instead, so the
                        // user still sees the content.
                        view.loadUrl(url);
                        DebugLog.logException(e);
                    }
                } else {
                    // Any other scheme is offered to the system as a plain view-style intent; if
                    // nothing handles it the user gets the same toast as above.
                    Intent intent = new Intent(StringCrypt.decrypt(""), Uri.parse(url));
                    try {
                        owner.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(owner.getApplicationContext(), ResourceHelper.getString(owner.getApplicationContext(), StringCrypt.decrypt(""), StringCrypt.decrypt("")), Toast.LENGTH_SHORT).show();
                        DebugLog.logException(e);
                    }
                }
                break;
            }
            case 1: {
                // Mode 1 loads every URL itself and returns true, so the view never follows the
                // link on its own.
                view.loadUrl(url);
                break;
            }
            case 2: {
                TapPayChromeClient owner = (TapPayChromeClient) host;
                WVPayloadData payload = owner.payload;
                LauncherLocalData local = LauncherLocalData.getInstance();
                Context ctx = owner.activity;
                // The local data is initialised with the owner's context before the launcher ID is
                // read from it.
                local.init(ctx);
                // split drops trailing empty strings, so a URL ending in the separator yields one
                // part and takes the first branch.
                String[] parts = url.split(StringCrypt.decrypt(""));
                if (parts.length < 2 || StringUtils2.isEmpty(parts[1])) {
                    url = new StringBuilder().insert(0, parts[0]).append(StringCrypt.decrypt(""))
                            .append(local.getLauncherID()).append(StringCrypt.decrypt(""))
                            .append(ctx.getPackageName()).toString();
                } else {
                    // Only the first two parts are kept: with parts {A, B, C} the result is A, a
                    // separator, B, then the launcher ID and package name each after its own
                    // constant; C is lost.
                    url = new StringBuilder().insert(0, parts[0]).append(StringCrypt.decrypt("")).append(parts[1])
                            .append(StringCrypt.decrypt("")).append(local.getLauncherID())
                            .append(StringCrypt.decrypt("")).append(ctx.getPackageName()).toString();
                }
                // Browsers are tried in order: the one named by the payload memo, then the pay
                // browser sequence from the config, then the web browser sequence, and only then a
                // plain intent.
                if (!BrowserChecker.openWithPayloadBrowser(ctx, url, payload.memo)) {
                    LauncherServiceConfigData config = LauncherServiceConfigData.getInstance();
                    config.init(ctx);
                    if (!BrowserChecker.openWithBrowserSequence(ctx, url, config.getTapPayBrowserSequence()) && !BrowserChecker.openWithBrowserSequence(ctx, url, config.getWebBrowserSequence())) {
                        try {
                            Intent intent = new Intent(StringCrypt.decrypt(""), Uri.parse(url));
                            // NEW_TASK lets the start succeed even when the context is not an
                            // activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(intent);
                        } catch (Exception e) {
                            DebugLog.logException(e);
                            // The exception message is appended to a decrypted prefix and sent
                            // with the payload so the failure of the last fallback is reported.
                            String cgcode = StringCrypt.decrypt("") + e.getMessage();
                            UrlPayloadRouter.sendWebView(ctx, StringCrypt.decrypt(""), cgcode, payload);
                        }
                    }
                }
                // Returns true whatever happened above, so the WebView itself never loads the
                // rewritten URL.
                return true;
            }
            default: {
                view.loadUrl(url);
                break;
            }
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, final WebResourceRequest request, final WebResourceError error) {
        switch (mode) {
            case 0: {
                // The base method would also hand a main-frame error to the older callback above, so
                // it is not called; a failed sub-resource changes nothing.
                if (!request.isForMainFrame()) break;
                // The target is taken from the request rather than a string; otherwise this
                // repeats the older callback's handling for mode 0.
                Intent intent = new Intent(StringCrypt.decrypt(""), request.getUrl());
                intent.addCategory(StringCrypt.decrypt(""));
                String refererKey = StringCrypt.decrypt("");
                VLWebView owner = (VLWebView) host;
                intent.putExtra(refererKey, owner.getPackageName());
                try {
                    owner.startActivity(intent);
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
                break;
            }
            case 1: {
                // Sub-resource failures such as an image or script are ignored, and the base
                // method is not called, for the same reason given above.
                if (!request.isForMainFrame()) break;
                // The code comes from WebResourceError, but the ERROR_UNKNOWN rule matches the
                // older callback.
                if (error.getErrorCode() != ERROR_UNKNOWN) {
                    StatusReporter.notifyError();
                    ((TapPayStandAloneActivity) host).showError(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                }
                break;
            }
            case 3: {
                if (!request.isForMainFrame()) break;
                TapPayActivity owner = (TapPayActivity) host;
                AnalyticsEvent err = new AnalyticsEvent(owner.eventContext, owner.payTask);
                err.setParams(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        String.valueOf(error.getErrorCode()), error.getDescription().toString(), request.getUrl().toString());
                err.send();
                if (error.getErrorCode() != ERROR_UNKNOWN) {
                    StatusReporter.notifyError();
                    owner.showError(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                }
                break;
            }
            default: {
                // For modes 2 and beyond the base method is used, which routes a main-frame error
                // into the older callback above.
                super.onReceivedError(view, request, error);
                break;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 1: {
                // Modes 1 and 3 keep every navigation in the view and return true.
                view.loadUrl(request.getUrl().toString());
                break;
            }
            case 3: {
                view.loadUrl(request.getUrl().toString());
                break;
            }
            default: {
                // The base implementation passes the URL string to the final overload above, which
                // is how modes 0 and 2 get their routing.
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
        return true;
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        switch (mode) {
            case 1: {
                super.onReceivedHttpError(view, request, errorResponse);
                // The base call runs for every frame, but the error screen is shown only for the
                // main document, for any HTTP status.
                if (!request.isForMainFrame()) break;
                StatusReporter.notifyError();
                ((TapPayStandAloneActivity) host).showError(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                break;
            }
            case 3: {
                super.onReceivedHttpError(view, request, errorResponse);
                if (!request.isForMainFrame()) break;
                TapPayActivity owner = (TapPayActivity) host;
                AnalyticsEvent err = new AnalyticsEvent(owner.eventContext, owner.payTask);
                err.setParams(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        String.valueOf(errorResponse.getStatusCode()), errorResponse.getReasonPhrase(), request.getUrl().toString());
                err.send();
                StatusReporter.notifyError();
                owner.showError(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                break;
            }
            default: {
                super.onReceivedHttpError(view, request, errorResponse);
                break;
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            case 0: {
                // The base implementation cancels the load; the explicit cancel after it makes
                // sure the handler is answered with a cancel.
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
                // The URL whose certificate failed is then offered to another app with the host's
                // package name, as for other mode 0 errors.
                Intent intent = new Intent(
                        StringCrypt.decrypt(""),
                        Uri.parse(error.getUrl()));
                intent.addCategory(StringCrypt.decrypt(""));
                String refererKey = StringCrypt.decrypt("");
                VLWebView owner = (VLWebView) host;
                intent.putExtra(refererKey,
                        owner.getPackageName());
                owner.startActivity(intent);
                break;
            }
            case 1: {
                // The default handling cancels the load; the certificate is never trusted.
                super.onReceivedSslError(view, handler, error);
                StatusReporter.notifyError();
                ((TapPayStandAloneActivity) host).showError(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                break;
            }
            case 3: {
                super.onReceivedSslError(view, handler, error);
                TapPayActivity owner = (TapPayActivity) host;
                AnalyticsEvent err = new AnalyticsEvent(owner.eventContext, owner.payTask);
                err.setParams(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                        String.valueOf(error.getPrimaryError()), error.getUrl(), error.getUrl());
                err.send();
                // As with HTTP errors, every certificate error in mode 3 shows the error screen,
                // with no code excluded.
                StatusReporter.notifyError();
                owner.showError(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                break;
            }
            default: {
                // Any other mode keeps the base behaviour, which cancels the load.
                super.onReceivedSslError(view, handler, error);
                break;
            }
        }
    }
}
