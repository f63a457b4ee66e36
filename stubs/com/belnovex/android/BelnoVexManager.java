/*
 * Stand-in for the push SDK's facade (com.belnovex.android.BelnoVexManager; the SDK is not served
 * and the tree holds only some of its internals): the calls the shell makes. Each call is posted
 * to the push server, here the stand-in server that the shell's `server_url` setting names
 * (stubs/backend/PushHandlers, paths `push/rest/v3/*.jsp`), and the listener gets the server's
 * answer on the main thread: onComplete for codes 200/201, onError otherwise or when the server
 * can't be reached. The device is named by an id made once and kept in the SDK's preferences.
 */
package com.belnovex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BelnoVexManager {

    private static BelnoVexManager instance;

    private volatile Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private BelnoVexManager() {
    }

    public static synchronized BelnoVexManager getInstance(Context context) {
        if (instance == null) {
            instance = new BelnoVexManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setDevice(NetworkUtility.ObjectListener listener) {
        post("setDevice.jsp", new JSONObject(), listener);
    }

    /** Reports that the message [msgTag] was opened. */
    public void checkPush(String msgTag, String mode, String labelCode, NetworkUtility.ObjectListener listener) {
        post("checkPush.jsp", params("msgtag", msgTag, "mode", mode, "lcode", labelCode), listener);
    }

    /** Push on or off for this device. */
    public void setPushEnable(boolean enabled, NetworkUtility.ObjectListener listener) {
        post("setBePush.jsp", params("bePush", enabled ? "Y" : "N"), listener);
    }

    /** The page's alive flag: the same push on/off setting. */
    public void setPushAlive(boolean alive, NetworkUtility.ObjectListener listener) {
        setPushEnable(alive, listener);
    }

    public void setUniqueIdentity(String identity, boolean override, String tag, NetworkUtility.ObjectListener listener) {
        post("setIdentity4Uniq.jsp", params("identity", identity, "override", override ? "Y" : "N", "tag", tag), listener);
    }

    public void removeIdentity(NetworkUtility.ObjectListener listener) {
        post("removeIdentity.jsp", new JSONObject(), listener);
    }

    private static JSONObject params(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private synchronized String deviceId(Context context) {
        SharedPreferences sdkPrefs = context.getSharedPreferences("belnovex", Context.MODE_PRIVATE);
        String id = sdkPrefs.getString("DEVICE", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sdkPrefs.edit().putString("DEVICE", id).apply();
        }
        return id;
    }

    private void post(String path, JSONObject body, NetworkUtility.ObjectListener listener) {
        Context context = this.context;
        String server = context.getSharedPreferences("FenvovikPreference", Context.MODE_PRIVATE).getString("server_url", "");
        worker.execute(() -> {
            String code;
            String message;
            JSONObject answer = null;
            try {
                if (server == null || server.isEmpty()) throw new IllegalStateException("no push server set");
                body.put("appid", context.getPackageName());
                body.put("device", deviceId(context));
                body.put("device_type", "A");
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "push/rest/v3/" + path).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        stream.transferTo(bytes);
                    }
                }
                answer = new JSONObject(bytes.toString(StandardCharsets.UTF_8.name()));
                code = answer.optString("code", String.valueOf(connection.getResponseCode()));
                message = answer.optString("msg", "");
            } catch (Exception e) {
                code = "-1";
                message = String.valueOf(e.getMessage());
            }
            boolean ok = code.equals("200") || code.equals("201");
            String resultCode = code;
            String resultMessage = message;
            JSONObject result = answer;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (ok) listener.onComplete(resultCode, resultMessage, result);
                    else listener.onError(resultCode, resultMessage);
                });
            }
        });
    }
}
