/*
 * Stand-in for the push SDK's NetworkUtility (not served): only its result listener, which the
 * shell's push listeners implement.
 */
package com.belnovex.android;

import org.json.JSONObject;

public final class NetworkUtility {

    private NetworkUtility() {
    }

    public interface ObjectListener {
        void onComplete(String code, String message, JSONObject result);

        void onError(String code, String message);
    }
}
