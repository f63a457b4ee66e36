/*
 * Steers navigation, error reporting and first-page setup for a WebView owned by a
 * ServiceController session. Both shouldOverrideUrlLoading overloads funnel into handleUrl, which
 * either loads the link in the same view or hands it to another app through an Intent, falling
 * back to an in-view fallback URL or a package link. Both onReceivedError overloads and
 * onReceivedSslError pass a numeric code to showError, which turns it into a message event.
 * onPageFinished runs for every page, but its settings flush and listener notice run only on the
 * first page seen by this instance.
 */
package app.call;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.LauncherServiceListener;
import com.pririra.service.visualars.webview.WVPayloadData;

import app.core2.ResourceHelper;
import app.core2.StringDecoder;
import app.core2.StringUtils2;
import app.core2.UrlPayloadRouter;
import app.lambdas.EventBuilder;
import app.log.DebugLog;
import app.recording.AppPrefs;
import app.recording.ServiceController;
import sender.WebViewSender;
import settings.PendingSettings;
import strings.BuilderUtils;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

public final class LinkWebViewClient extends WebViewClient {
    /**
     * Starts true and is cleared by onPageFinished once the first-page work has run, so later
     * pages skip that work.
     */
    public boolean firstPage = true;
    /**
     * Supplies the context, WebView and payload used by every handler; handleUrl calls
     * startActivity on its context without a null check, so the context must be set before URLs
     * arrive.
     */
    public final ServiceController session;

    static {
        // Decodes three strings when the class loads; the results are not kept.
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
    }
    
    public LinkWebViewClient(ServiceController session) {
        this.session = session;
    }
    
    /**
     * Builds an EventBuilder on the session context, picks a message by code and sends it through
     * WebViewSender. SSL codes 0 to 6 and load-error codes -15 to -1 each have their own message,
     * and any other code takes its branch's default. For example code -2 with isSsl false takes
     * the -2 case, while code -2 with isSsl true falls to the SSL default.
     */
    public final void showError(int code, boolean isSsl) {
        String msg;
        EventBuilder event = new EventBuilder(this.session.context);
        event.setCategory(StringDecoder.decodeString(""));
        if (isSsl) {
            switch (code) {
                case 0:
                    msg = StringDecoder.decodeString("");
                    break;
                case 1:
                    msg = StringDecoder.decodeString("");
                    break;
                case 2:
                    msg = StringDecoder.decodeString("");
                    break;
                case 3:
                    msg = StringDecoder.decodeString("");
                    break;
                case 4:
                    msg = StringDecoder.decodeString("");
                    break;
                case 5:
                    msg = StringDecoder.decodeString("");
                    break;
                case 6:
                    msg = StringDecoder.decodeString("");
                    break;
                default:
                    msg = StringDecoder.decodeString("");
                    break;
            }
        } else {
            switch (code) {
                case -15:
                    msg = StringDecoder.decodeString("");
                    break;
                case -14:
                    msg = StringDecoder.decodeString("");
                    break;
                case -13:
                    msg = StringDecoder.decodeString("");
                    break;
                case -12:
                    msg = StringDecoder.decodeString("");
                    break;
                case -11:
                    msg = StringDecoder.decodeString("");
                    break;
                case -10:
                    msg = StringDecoder.decodeString("");
                    break;
                case -9:
                    msg = StringDecoder.decodeString("");
                    break;
                case -8:
                    msg = StringDecoder.decodeString("");
                    break;
                case -7:
                    msg = StringDecoder.decodeString("");
                    break;
                case -6:
                    msg = StringDecoder.decodeString("");
                    break;
                case -5:
                    msg = StringDecoder.decodeString("");
                    break;
                case -4:
                    msg = StringDecoder.decodeString("");
                    break;
                case -3:
                    msg = StringDecoder.decodeString("");
                    break;
                case -2:
                    msg = StringDecoder.decodeString("");
                    break;
                case -1:
                    msg = StringDecoder.decodeString("");
                    break;
                default:
                    msg = StringDecoder.decodeString("");
                    break;
            }
        }
        // The event is built whatever the session state, but it is only sent when both the context
        // and the payload exist; otherwise the message is dropped.
        event.message = msg;
        Context context = this.session.context;
        WVPayloadData payload = this.session.payload;
        if (context != null && payload != null) {
            new WebViewSender(context, event).send(payload);
        }
    }
    
    /**
     * Returns true when it has dealt with the URL itself, by loading it or starting an activity,
     * and false to leave the WebView's default navigation in place. Checks run in a fixed order:
     * in-view load for the two accepted protocols, then four prefixes sent to another app, two
     * prefixes opened by guessed MIME type, and last the case-insensitive intent-style links
     * parsed with Intent.parseUri.
     */
    public final boolean handleUrl(WebView view, String url) {
        String type = StringDecoder.decodeString("");
        StringBuilder logMsg = new StringBuilder();
        // The URL is passed here before the null check, so this call also sees null URLs.
        BuilderUtils.appendUrlPart("", logMsg, 0, url, type);
        // A null URL is left to the WebView by returning false.
        if (url == null) return false;
        // Thirteen path fragments; the loop below runs over exactly 13 indexes, so this array and
        // that bound must change together.
        String[] blockedPaths = {
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        };
        // Only the two accepted protocols without a blocked path load in this view
        boolean allowLoad = false;
        // A malformed URL is only logged; allowLoad then stays false and the URL moves on to the
        // prefix checks.
        try {
            URL parsedUrl = new URL(url);
            String protocol = parsedUrl.getProtocol();
            String file = parsedUrl.getFile();
            StringBuilder dbgMsg = new StringBuilder();
            String prefix = StringDecoder.decodeString("");
            dbgMsg.insert(0, prefix);
            dbgMsg.append(protocol);
            prefix = StringDecoder.decodeString("");
            dbgMsg.append(prefix);
            dbgMsg.append(file);
            DebugLog.debug(StringDecoder.decodeString(""), dbgMsg.toString());
            // getFile returns the path plus any query, so a blocked fragment in the query also
            // stops the in-view load; a null or empty file keeps allowLoad true.
            if (protocol.equals(StringDecoder.decodeString("")) || protocol.equals(StringDecoder.decodeString(""))) {
                allowLoad = true;
                if (file != null && file.length() != 0) {
                    int i = 0;
                    while (i < 13) {
                        if (file.contains(blockedPaths[i])) {
                            allowLoad = false;
                            break;
                        }
                        i++;
                    }
                }
            }
        } catch (MalformedURLException e) {
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        // Loading here and returning true keeps the WebView from also navigating on its own, so
        // the page is requested once.
        if (allowLoad) {
            view.loadUrl(url);
            return true;
        }
        Intent intent;
        // Links with any of these four prefixes go to another app; one exact trimmed value gets an
        // Intent with only a type and no data, all others carry the URL as data.
        if (url.startsWith(StringDecoder.decodeString("")) 
                || url.startsWith(StringDecoder.decodeString("")) 
                || url.startsWith(StringDecoder.decodeString(""))
                || url.startsWith(StringDecoder.decodeString(""))) {
            if (url.trim().equals(StringDecoder.decodeString(""))) {
                intent = new Intent(StringDecoder.decodeString(""));
                intent.setFlags(268435456);
                intent.setType(StringDecoder.decodeString(""));
                try {
                    // A failure to start is only logged, and true is still returned, so the
                    // WebView never tries to load this URL.
                    this.session.context.startActivity(intent);
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
                return true;
            } else {
                // Carries the URL plus the app's package name as an extra; if no activity starts,
                // a toast with a resource string is shown and true is still returned so the
                // WebView does not load it.
                intent = new Intent(StringDecoder.decodeString(""), Uri.parse(url));
                intent.setFlags(268435456);
                intent.addCategory(StringDecoder.decodeString(""));
                intent.putExtra(StringDecoder.decodeString(""), this.session.context.getPackageName());
                try {
                    this.session.context.startActivity(intent);
                } catch (Exception e) {
                    Context ctx = this.session.context;
                    Toast.makeText(ctx, 
                        ResourceHelper.getString(ctx, StringDecoder.decodeString(""), StringDecoder.decodeString("")), 
                        0).show();
                    DebugLog.logException(e);
                }
                return true;
            }
        } else if (url.startsWith(StringDecoder.decodeString("")) 
                || url.startsWith(StringDecoder.decodeString(""))) {
            // The MIME type is guessed from the URL's file name and may be null for an unknown
            // extension; if starting a viewer fails, the URL is loaded in the WebView instead, and
            // true is returned either way.
            String mimeType = URLConnection.guessContentTypeFromName(url);
            intent = new Intent(StringDecoder.decodeString(""));
            intent.setFlags(268435456);
            try {
                intent.setDataAndType(Uri.parse(url), mimeType);
                this.session.context.startActivity(intent);
            } catch (Exception e) {
                view.loadUrl(url);
                DebugLog.logException(e);
            }
            return true;
        } else if (url.toLowerCase().startsWith(StringDecoder.decodeString(""))) {
            intent = null;
            try {
                // After parsing, the action is replaced, BROWSABLE is added and any explicit
                // component or selector from the link is cleared, so the link picks its target by
                // action, category and data.
                intent = Intent.parseUri(url, 0);
                intent.setAction(StringDecoder.decodeString(""));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(268435456);
                this.session.context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // startActivity threw, so parseUri had already succeeded; the fallback URL extra,
                // if present, is loaded in the view, and if the parsed intent names a package a
                // link built from that package is tried.
                if (intent == null) return false;
                String fallbackUrl = intent.getStringExtra(StringDecoder.decodeString(""));
                if (!StringUtils2.isEmpty(fallbackUrl)) {
                    view.loadUrl(fallbackUrl);
                }
                String pkg = intent.getPackage();
                if (!StringUtils2.isEmpty(pkg)) {
                    String prefix = StringDecoder.decodeString("");
                    Intent marketIntent = new Intent(prefix, 
                        Uri.parse(StringDecoder.decodeString("") + pkg));
                    marketIntent.setFlags(268435456);
                    try {
                        this.session.context.startActivity(marketIntent);
                        return true;
                    } catch (Exception ex) {
                        ServiceController sc2 = this.session;
                        Toast.makeText(sc2.context, 
                            ResourceHelper.getString(sc2.context, StringDecoder.decodeString(""), StringDecoder.decodeString("")), 
                            0).show();
                        DebugLog.logException(ex);
                    }
                }
                // the loaded fallback stays: the WebView does not load the intent link as well
                return !StringUtils2.isEmpty(fallbackUrl);
            } catch (URISyntaxException e) {
                // parseUri threw before assigning, so intent is still null here and false is
                // returned, leaving the URL to the WebView.
                if (intent == null) return false;
                String fallbackUrl = intent.getStringExtra(StringDecoder.decodeString(""));
                if (!StringUtils2.isEmpty(fallbackUrl)) {
                    view.loadUrl(fallbackUrl);
                }
                String pkg = intent.getPackage();
                if (!StringUtils2.isEmpty(pkg)) {
                    String marketAction = StringDecoder.decodeString("");
                    Intent marketIntent = new Intent(marketAction, 
                        Uri.parse(StringDecoder.decodeString("") + pkg));
                    marketIntent.setFlags(268435456);
                    try {
                        this.session.context.startActivity(marketIntent);
                        return true;
                    } catch (Exception ex) {
                        ServiceController sc2 = this.session;
                        Toast.makeText(sc2.context, 
                            ResourceHelper.getString(sc2.context, StringDecoder.decodeString(""), StringDecoder.decodeString("")), 
                            0).show();
                        DebugLog.logException(ex);
                    }
                }
            } catch (Exception e) {
                // Any other failure is logged, then a plain Intent with the URL as data is tried;
                // if that fails too, a toast is shown and false is returned.
                DebugLog.logException(e);
                String intentAction = StringDecoder.decodeString("");
                Intent fallbackIntent = new Intent(intentAction, Uri.parse(url));
                fallbackIntent.setFlags(268435456);
                fallbackIntent.setData(Uri.parse(url));
                try {
                    this.session.context.startActivity(fallbackIntent);
                    return true;
                } catch (Exception ex) {
                    ServiceController sc2 = this.session;
                    Toast.makeText(sc2.context, 
                        ResourceHelper.getString(sc2.context, StringDecoder.decodeString(""), StringDecoder.decodeString("")), 
                        0).show();
                    DebugLog.logException(ex);
                    return false;
                }
            }
            return false;
        }
        // URLs matching no prefix above, including accepted-protocol URLs refused for a blocked
        // path, return false and stay with the WebView's default handling.
        return false;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        StringBuilder logMsg = new StringBuilder();
        String endMsg = StringDecoder.decodeString("");
        logMsg.insert(0, endMsg);
        logMsg.append(url);
        DebugLog.info(StringDecoder.decodeString(""), logMsg.toString());
        super.onPageFinished(view, url);
        // History is cleared after each finished page, so the back stack does not keep earlier
        // pages in this view.
        if (this.session.webView != null) {
            this.session.webView.clearHistory();
        }
        if (this.firstPage) {
            // pendingLoaded is set and any queued save is flushed once, with its flag cleared
            // first, all under the PendingSettings class lock so other code locking that class
            // sees the flags and the save together.
            synchronized (PendingSettings.class) {
                PendingSettings.pendingLoaded = true;
                if (PendingSettings.pending) {
                    PendingSettings.pending = false;
                    AppPrefs.save(PendingSettings.pendingTarget, PendingSettings.pendingKey, PendingSettings.pendingValue, 
                        PendingSettings.pendingExtra, PendingSettings.pendingOption);
                }
            }
            UrlPayloadRouter.sendWebView(this.session.context, StringDecoder.decodeString(""), 
                null, this.session.payload);
            // firstPage is only cleared here, so this block runs at most once per client instance.
            this.firstPage = false;
            // With no listener registered, the completion callback is skipped.
            LauncherServiceListener serviceListener = LauncherPririRa.getInstance().getServiceListener();
            if (serviceListener != null) {
                serviceListener.onTestFinished(StringDecoder.decodeString(""));
            }
        }
    }
    
    /**
     * Legacy overload; forwards the WebView load-error code to showError's non-SSL table.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showError(errorCode, false);
    }
    
    /**
     * The primary SSL error code goes through showError's SSL table, then the request is
     * cancelled, so a page with a certificate problem does not load.
     */
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        showError(error.getPrimaryError(), true);
        handler.cancel();
    }
    
    /**
     * Both overloads route through handleUrl, so its return value alone decides whether the
     * WebView navigates by itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl().toString());
    }
    
    /**
     * Newer overload taking a WebResourceError; it can also fire for failed subresources, so
     * showError may run more than once for one page.
     */
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        showError(error.getErrorCode(), false);
    }
}
