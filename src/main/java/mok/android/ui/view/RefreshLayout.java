/*
 * Swipe-to-refresh container that allows a pull to refresh only when its LoginableWebView child is
 * at its top and no popup is flagged. When the web view can still scroll up the flag is set
 * directly; otherwise the page is asked through JavaScript whether its popup class is on the body.
 * Refreshes go to the RefreshCallback given to setCallback.
 */
package mok.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mok.android.R;

public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupScrollBehavior();
    }

    public RefreshLayout(Context context) {
        super(context);
        setupScrollBehavior();
    }

    /**
     * Static, so one value is shared by every RefreshLayout instance and persists between
     * gestures.
     */
    private static boolean popup = false;

    public static void setIsPopup(boolean isPopup) {
        popup = isPopup;
    }

    private boolean isPopup() {
        return popup;
    }

    private void setupScrollBehavior() {
        // A pull must travel 500 pixels before a refresh is triggered.
        setDistanceToTriggerSync(500);
        setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // Any other child reports that it can scroll up, so the layout never refreshes for
                // it.
                if (child instanceof LoginableWebView) {
                    LoginableWebView loginableWebView = (LoginableWebView) child;
                    WebView webView = loginableWebView.getWebView();
                    if (webView.canScrollVertically(-1)) {  //Can Scroll up ?
                        setIsPopup(true);
                    } else {
                        // Ask the page whether a popup is open; the answer comes back through the JS interface
                        final String isPopupOpenVar = "document.body.classList.contains('" + getContext().getString(R.string.config_popup_class_name) + "')";
                        // The script runs asynchronously, so the return below gives the flag as it
                        // was stored earlier; the page's answer only affects later checks.
                        webView.loadUrl("javascript:Android.setIsPopupOpen(" + isPopupOpenVar + ")");
                    }
                    return isPopup();
                }
                return true;
            }
        });
    }

    /**
     * Each call replaces the previous listener, so only the last callback set is notified.
     */
    public void setCallback(final RefreshCallback callback) {
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callback.onRefreshWebView();
            }
        });
    }

    public interface RefreshCallback {
        void onRefreshWebView();
    }

}
