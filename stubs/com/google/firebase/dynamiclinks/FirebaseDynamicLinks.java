/*
 * Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (the SDK is not served and its service
 * is gone): with no link service to resolve a link, every intent answers "no pending link" (null),
 * and the caller keeps its own start URL.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forResult(null);
    }
}
