/*
 * Web callback that dismisses the hosting dialog and destroys the web view when the page asks to
 * close its window.
 */
package app.call;

import android.app.Dialog;
import android.webkit.WebView;

public final class DialogWindowHandler extends WebCallback {
    public final Dialog dialog;

    public DialogWindowHandler(Dialog dialog) {
        super(2);
        this.dialog = dialog;
    }

    @Override
    public final void onCloseWindow(WebView webView) {
        this.dialog.dismiss();
        // The web view must not be used after this.
        webView.destroy();
    }
}
