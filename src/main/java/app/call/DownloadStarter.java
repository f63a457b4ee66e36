/*
 * Download listener for a web view that passes the download URL to another activity through an
 * intent instead of downloading in process.
 */
package app.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import app.core2.StringDecoder;

public final class DownloadStarter implements DownloadListener {
    public final WebCallback owner;

    public DownloadStarter(WebCallback wViewControllerCallback) {
        this.owner = wViewControllerCallback;
    }

    @Override
    public final void onDownloadStart(String str, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The action is a decoded string, and the URL becomes the intent data; user agent, content
        // disposition, MIME type and length are not passed on.
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.setData(Uri.parse(str));
        ((Context) this.owner.context).startActivity(intent);
    }
}
