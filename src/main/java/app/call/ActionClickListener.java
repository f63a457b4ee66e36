/*
 * Runs one of three actions when a dialog button is clicked, chosen by an integer mode. Mode 0
 * starts a file download for a web view's link. Mode 1 asks a weakly held view refresher to
 * refresh. Any other mode refreshes the refresher of a settings screen. Each case casts the target
 * to the type its mode expects, so the caller must pair mode and target correctly or the cast
 * throws.
 */
package app.call;

import android.content.DialogInterface;

import com.pririra.service.callquest.visualLink.VLWebView;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.settings.SettingsScreen;
import app.settings.ViewRefresher;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        Object object = this.target;
        switch (mode) {
            case 0:
                VLWebView vLWebView = (VLWebView) object;
                // With no link there is nothing to download, so the click does nothing.
                if (vLWebView.linkUrl != null) {
                    // The task gets the full link and its last path segment from File.getName; a
                    // link ending in /docs/a.pdf gives a.pdf.
                    new FileDownloadTask(vLWebView).execute(new String[]{vLWebView.linkUrl, new File(vLWebView.linkUrl).getName()});
                    return;
                }
                return;
            case 1:
                // The refresher may be collected while the dialog is open, and a cleared reference
                // makes the click do nothing.
                Reference reference = (WeakReference) object;
                if (reference.get() != null) {
                    ((ViewRefresher) reference.get()).refresh(true);
                    return;
                }
                return;
            default:
                ((SettingsScreen) object).refresher.refresh(true);
                return;
        }
    }

    /**
     * Fixes mode 1 and wraps the refresher in the WeakReference that case 1 expects.
     */
    public ActionClickListener(ViewRefresher viewRefresher) {
        this.mode = 1;
        this.target = new WeakReference(viewRefresher);
    }
}
