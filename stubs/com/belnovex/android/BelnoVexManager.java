/*
 * Stand-in for the push SDK's facade (com.belnovex.android.BelnoVexManager; the SDK is not served
 * and the tree holds only some of its internals): the calls the shell makes. Nothing is sent; each
 * call is recorded and answered at once as the SDK's server would answer a success ("0000").
 */
package com.belnovex.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BelnoVexManager {

    private static BelnoVexManager instance;

    /** The calls made, oldest first, e.g. "checkPush:tag". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private BelnoVexManager() {
    }

    public static synchronized BelnoVexManager getInstance(Context context) {
        if (instance == null) {
            instance = new BelnoVexManager();
        }
        return instance;
    }

    public void setDevice(NetworkUtility.ObjectListener listener) {
        answer("setDevice", listener);
    }

    public void checkPush(String msgTag, String mode, String labelCode, NetworkUtility.ObjectListener listener) {
        answer("checkPush:" + msgTag, listener);
    }

    public void setPushEnable(boolean enabled, NetworkUtility.ObjectListener listener) {
        answer("setPushEnable:" + enabled, listener);
    }

    public void setPushAlive(boolean alive, NetworkUtility.ObjectListener listener) {
        answer("setPushAlive:" + alive, listener);
    }

    public void setUniqueIdentity(String identity, boolean override, String tag, NetworkUtility.ObjectListener listener) {
        answer("setUniqueIdentity:" + identity, listener);
    }

    public void removeIdentity(NetworkUtility.ObjectListener listener) {
        answer("removeIdentity", listener);
    }

    private void answer(String call, NetworkUtility.ObjectListener listener) {
        calls.add(call);
        if (listener != null) {
            listener.onComplete("0000", "success", new JSONObject());
        }
    }
}
