/*
 * Chrome client whose behaviour depends on mode: mode 0 treats target as a VLWebView, driving its
 * progress bar and opening new-window links in another app, while mode 1 treats target as a Dialog
 * that is dismissed when the page closes its window. Any other mode, and any callback not handled
 * for the current mode, falls back to the default WebChromeClient behaviour.
 */
package app.call;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pririra.service.callquest.visualLink.VLWebView;

import app.core2.StringDecoder;
import app.core2.StringUtils2;
import app.log.DebugLog;

public final class ModeWebChromeClient extends WebChromeClient {
    /**
     * Cast to VLWebView in mode 0 and to Dialog in mode 1, so the caller must pass the matching
     * type or a ClassCastException follows.
     */
    public final Object target;
    public final int mode;
    
    public ModeWebChromeClient(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.mode != 0) {
            super.onProgressChanged(view, newProgress);
            return;
        }
        VLWebView vl = (VLWebView) this.target;
        // Values above 99 only change the bar's visibility; exactly 10 sets visibility again
        // before updating, and every other value up to 99 just updates progress, so a load whose
        // reports skip 10 leaves visibility as it was.
        if (newProgress > 99) {
            vl.progressBar.setVisibility(8);
        } else {
            if (newProgress == 10) {
                vl.progressBar.setVisibility(0);
            }
            vl.progressBar.setProgress(newProgress);
        }
    }
    
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (this.mode != 0) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        WebView.HitTestResult result = view.getHitTestResult();
        String url;
        // For hit type 8 the link comes from the bundle of the Message filled by
        // requestFocusNodeHref; other types use the hit result's extra, and a NullPointerException
        // on the way returns false.
        if (result.getType() == 8) {
            try {
                Message msg = new Message();
                msg.setTarget(new Handler());
                view.requestFocusNodeHref(msg);
                String key = StringDecoder.decodeString("");
                url = msg.getData().getString(key);
            } catch (NullPointerException e) {
                return false;
            }
        } else {
            url = result.getExtra();
        }
        // false is returned in all cases, so no new WebView is ever created; a non-empty link is
        // opened by an Intent from the view's context instead.
        if (!StringUtils2.isEmpty(url)) {
            view.getContext().startActivity(new Intent(
                StringDecoder.decodeString(""), Uri.parse(url)));
        }
        return false;
    }
    
    @Override
    public void onCloseWindow(WebView view) {
        if (this.mode != 1) {
            super.onCloseWindow(view);
            return;
        }
        String tag = StringDecoder.decodeString("");
        String msg = StringDecoder.decodeString("");
        DebugLog.debug(tag, msg);
        // Dismisses the hosting dialog, then hides and destroys the closed WebView before the
        // default handling runs.
        Dialog dialog = (Dialog) this.target;
        dialog.dismiss();
        view.setVisibility(8);
        view.destroy();
        super.onCloseWindow(view);
    }
}
