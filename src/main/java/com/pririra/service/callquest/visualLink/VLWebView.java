/*
 * Shows a web page full screen inside an Activity, configured entirely from the extras of the
 * launching Intent. onCreate reads those extras and a CallQuestPayloadData parcelable, then builds
 * the view tree in code: a thin progress bar at the top, the WebView below it, and an optional
 * toolbar inflated at the bottom. The ids 1001, 1002 and 1003 link these views through
 * RelativeLayout rules. Several helper objects receive this Activity: chrome and page clients, a
 * dialog action listener, a timer and a download task. onDestroy releases the WebView that
 * onCreate created.
 */
package com.pririra.service.callquest.visualLink;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.service.callquest.CallQuestPayloadData;

import app.call.ActionClickListener;
import app.call.DismissClickListener;
import app.call.FileDownloadTask;
import app.call.ModeWebChromeClient;
import app.call.MultiModeWebClient;
import app.call.MultiTaskTimer;

import app.core2.ResourceHelper;
import app.core2.StringDecoder;
import app.core2.StringUtils2;
import app.core2.UrlPayloadRouter;

import app.log.DebugLog;

import app.util4.AppHelper;

import coroutine2.AppInit;

import intents.IntentExtras;

import java.io.File;

import helpers.DensityKt;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the toolbar close button and as the WebView's download
 * listener, and registers itself for both in onCreate.
 */
public class VLWebView extends Activity implements View.OnClickListener, DownloadListener {
    public static final int DEFAULT_FLAGS = 0;

    public boolean active = true;
    public String pageUrl;
    public String titleText;
    public String subtitle;
    public String launchScheme;
    public Button closeButton = null;

    public ProgressBar progressBar = null;
    public WebView webView = null;
    /**
     * Stays null until an image is long-pressed; onCreateContextMenu sets it just before showing
     * dialog 0.
     */
    public String linkUrl = null;
    public String userAgentSuffix;
    /**
     * Bundle.getInt returns 0 for a missing key, so a missing extra means no expiry timer is
     * started.
     */
    public int timeoutSeconds = 0;
    public int mode;
    public RelativeLayout rootLayout = null;
    /**
     * Stays null when the extra is absent or reading it throws; later steps check for null and
     * fall back to defaults.
     */
    public CallQuestPayloadData payload = null;

    static {
        AppInit.register("", "", "", "", "");
        AppInit.register("", "", "", "", "");
        AppInit.register("", "", "", "", "");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
    }

    public VLWebView() {
        StringDecoder.decodeString("");
    }

    @Override 
    public void onClick(View p_v) { 
        // Only the close button is handled, and it exists only when the toolbar layout was found.
        // The isFinishing check keeps repeated taps from calling finish() again.
        if ((p_v == closeButton)) {
            if (!(isFinishing() != false)) {
                finish();
            }
        }
    }

    @Override 
    public final void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);

        Intent intentThis = getIntent();
        Bundle bParams = intentThis.getExtras();
        // Without extras, onCreate returns before any view is set, so the activity shows no
        // content.
        if ((bParams == null)) {
            return;
        }
        try {
            // API 34 and above go through IntentExtras.getParcelable. API 33 and lower use
            // getParcelableExtra, and both lower branches make the same call.
            if (Build.VERSION.SDK_INT >= 34) {
                payload = (CallQuestPayloadData) IntentExtras.getParcelable(intentThis, StringDecoder.decodeString(""));
            } else if (Build.VERSION.SDK_INT == 33) {
                payload = (CallQuestPayloadData) intentThis.getParcelableExtra(StringDecoder.decodeString(""));
            } else {
                payload = (CallQuestPayloadData) intentThis.getParcelableExtra(StringDecoder.decodeString(""));
            }
        }
        catch (Exception e__i) {
            UrlPayloadRouter.sendMessage(this, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            finish();
        }
        String url_original = bParams.getString(StringDecoder.decodeString(""));
        DensityKt.buildMessage("", new StringBuilder(), 0, url_original, StringDecoder.decodeString(""));
        pageUrl = bParams.getString(StringDecoder.decodeString(""));
        userAgentSuffix = bParams.getString(StringDecoder.decodeString(""));
        timeoutSeconds = bParams.getInt(StringDecoder.decodeString(""));
        // launchScheme is dereferenced with trim() further down, so this extra must be present or
        // onCreate throws.
        launchScheme = bParams.getString(StringDecoder.decodeString(""));
        bParams.getBoolean(StringDecoder.decodeString(""));
        subtitle = bParams.getString(StringDecoder.decodeString(""));
        mode = bParams.getInt(StringDecoder.decodeString(""));
        titleText = bParams.getString(StringDecoder.decodeString(""));
        DebugLog.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + launchScheme);

        //레이아웃
        rootLayout = new RelativeLayout(this);
        rootLayout.setId(1000);
        rootLayout.setBackgroundColor(Color.BLACK);

        //프로그래스바
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(1001);
        progressBar.setMax(100);
        // Converts 5dp to whole pixels, rounding to nearest. At density 2.0 this gives 5*2+0.5 =
        // 10.5, truncated to 10 px; at 2.625 it gives 13.625, truncated to 13 px.
        ViewGroup.LayoutParams progressLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (5 * getResources().getDisplayMetrics().density + 0.5F));
        progressBar.setLayoutParams(progressLayoutParams);

        //웹뷰
        webView = new WebView(this);
        webView.setId(1002);

        RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the WebView between the progress bar (1001) and the toolbar (1003). Only the
        // inflated toolbar ever gets id 1003.
        webLayoutParams.addRule(RelativeLayout.BELOW, 1001);
        webLayoutParams.addRule(RelativeLayout.ABOVE, 1003);
        webView.setLayoutParams(webLayoutParams);
        webView.setWebChromeClient(new ModeWebChromeClient(this, 0));
        // The custom page client is installed only when the scheme matches. Otherwise the WebView
        // keeps its default client.
        if (launchScheme.trim().equals(StringDecoder.decodeString(""))) {
            webView.setWebViewClient(new MultiModeWebClient(this, 0));
        }
        webView.setVerticalScrollbarOverlay(true);
        // Exposes an AppHelper object to page JavaScript under a fixed name, which works because
        // JavaScript is enabled below.
        webView.addJavascriptInterface(new AppHelper(8), StringDecoder.decodeString(""));

        //설정
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        // Every load goes to the network, not the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // An HTTPS page cannot load HTTP subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setDomStorageEnabled(true);

        String deviceType = StringDecoder.decodeString("");
        // Uses hardware rendering only when the payload's deviceType equals a fixed value. When
        // payload is null, the default value decides the layer type instead.
        if ((payload != null)) {
            deviceType = payload.deviceType;
        }
        DensityKt.buildMessage("", new StringBuilder(), 0, deviceType, StringDecoder.decodeString(""));
        if ((StringDecoder.decodeString("").equals(deviceType) != false)) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The user agent is extended in three steps: a fixed suffix, then the caller's optional
        // suffix, then another fixed suffix. Each step re-reads the current string, so the
        // suffixes accumulate in that order.
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + StringDecoder.decodeString("") + StringDecoder.decodeString(""));

        webView.setDownloadListener(this);

        //컨텍스트 메뉴
        registerForContextMenu(webView);

        //추가로 설정이 필요할 경우
        if ((userAgentSuffix != null && userAgentSuffix.length() > 0)) {
            userAgent = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(userAgent + userAgentSuffix);
        }
        userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + StringDecoder.decodeString(""));

        // The preset applies only when the payload carries a non-empty session key. The config
        // singleton is initialised with this context before its preset is read.
        String sessionKey = (payload != null) ? payload.sessionKey : null;
        if ((sessionKey != null && StringUtils2.isEmpty(sessionKey) == false)) {
            LauncherServiceConfigData config_d = LauncherServiceConfigData.getInstance();
            config_d.init(this);

            JSONObject webview_preset = config_d.getWebviewPreset();
            if ((webview_preset != null)) {
                try {
                    if ((webview_preset.has(StringDecoder.decodeString(""))) != false) {
                        // The preset value is split into a list of keys and compared
                        // case-insensitively. The first match turns on wide viewport and stops the
                        // scan. A JSON error is logged and leaves the earlier settings unchanged.
                        String[] preset_agent_arr = webview_preset.getString(StringDecoder.decodeString("")).split(StringDecoder.decodeString(""));
                        for (String preset_agent_idx : preset_agent_arr) {
                            if ((sessionKey.equalsIgnoreCase(preset_agent_idx) != false)) {
                                if (webView != null) {
                                    webView.getSettings().setLoadWithOverviewMode(true);
                                    webView.getSettings().setUseWideViewPort(true);
                                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + sessionKey);
                                }
                                break;
                            }
                        }
                    }
                }
                catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        }

        // WebView timers are shared by every WebView in the process, so they are resumed here in
        // case another one paused them.
        webView.resumeTimers();
        webView.loadUrl(pageUrl);

        // If the toolbar layout is not found, this empty View is added instead. It has no id and
        // no close button, which leaves closeButton null.
        View toolbarView = new View(this);
        int browserResId = ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        if ((browserResId > 0)) {
            toolbarView = getLayoutInflater().inflate(browserResId, null);
            toolbarView.setId(1003);

            RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            toolbarView.setLayoutParams(toolbarLayoutParams);

            // Assumes the inflated layout contains this TextView; the title is styled only when
            // titleText is non-empty.
            TextView titleTextView = (TextView) toolbarView.findViewById(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString("")));
            if ((StringUtils2.isEmpty(titleText) == false)) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                titleTextView.setText(titleText);
                titleTextView.setTextColor(Color.WHITE);

                titleTextView.setSingleLine(true);
                float titleWidth = titleTextView.getPaint().measureText(titleText);
                // Measures the title in pixels against 900. A 1000 px title scrolls as a marquee
                // that repeats forever (-1); setSelected is what starts the marquee.
                if ((titleWidth > 900.0F)) {
                    titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    titleTextView.setMarqueeRepeatLimit(-1);
                    titleTextView.setSelected(true);
                }
            }
            closeButton = (Button) toolbarView.findViewById(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString("")));

            closeButton.setOnClickListener(this);
        }
        // Child order affects only drawing order; position comes from the layout rules.
        rootLayout.addView(progressBar);
        rootLayout.addView(toolbarView);
        rootLayout.addView(webView);

        // A positive timeoutSeconds starts a MultiTaskTimer with that count; 0 or a negative value
        // starts none.
        if ((timeoutSeconds > 0)) {
            MultiTaskTimer expireTimer = new MultiTaskTimer(this, timeoutSeconds);
            expireTimer.start();
        }
        setContentView(rootLayout);
    }

    @Override 
    public final void onCreateContextMenu(ContextMenu p_menu, View p_v, ContextMenu.ContextMenuInfo p_menuInfo) {
        super.onCreateContextMenu(p_menu, p_v, p_menuInfo);

        // Asks the WebView what was long-pressed. Only plain images and image links open the
        // dialog, and linkUrl receives the image URL from the hit result.
        WebView.HitTestResult result = webView.getHitTestResult();
        int type = result.getType();

        if (((type == WebView.HitTestResult.IMAGE_TYPE) || (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE))) {
            linkUrl = result.getExtra();
            // showDialog creates dialog 0 through onCreateDialog the first time and reuses it
            // afterwards.
            showDialog(0);
        }
    }

    @Override 
    public final Dialog onCreateDialog(int p_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(StringDecoder.decodeString(""));
        builder.setPositiveButton(StringDecoder.decodeString(""), new ActionClickListener(this, 0));
        builder.setNegativeButton(StringDecoder.decodeString(""), new DismissClickListener());
        return builder.create();
    }

    @Override 
    public final void onBackPressed() {
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // If the WebView is gone, back just closes the screen. Otherwise it walks back through
        // page history and finishes only at the first page.
        if ((webView == null)) {
            if (!(isFinishing() != false)) {
                finish();
            }
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (!(isFinishing() != false)) {
                finish();
            }
        }
    }

    @Override 
    public final void onDestroy() {
        // The WebView is detached from rootLayout before destroy(), and the field is nulled so
        // later callbacks such as onBackPressed take the null path.
        if ((webView != null)) {
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override 
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        new FileDownloadTask(this).execute(url, new File(url).getName());
    }
}
