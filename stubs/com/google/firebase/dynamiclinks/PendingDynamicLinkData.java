/*
 * Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (the SDK is not served): the link a
 * dynamic link carried, which the intro opens instead of its own start URL.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
