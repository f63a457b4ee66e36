/*
 * Handles key presses in a dialog that hosts a web view. The back key closes the dialog and loads
 * a fixed URL into the web view; other keys get default handling.
 */
package app.call;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

import app.core2.StringDecoder;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final WebView webView;

    public BackKeyListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK
        if (i == 4) {
            dialogInterface.dismiss();
            this.webView.loadUrl(StringDecoder.decodeString(""));
            // Returning true consumes the back key so it goes no further.
            return true;
        }
        return false;
    }
}
