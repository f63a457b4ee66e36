/*
 * Base class for the gateway calls: it builds an HTTPS URL from path segments, posts a JSON body,
 * and returns or delivers the reply. Subclasses set outLog and call postMessage with
 * Gson-serialized data. The synchronous form returns the body text. The asynchronous form parses
 * the reply with Gson and passes it to listener, which must be set before the call. The host and
 * the sam flag decide where requests go.
 */
package com.velderia.network;

import com.velderia.cellfiegw.GatewayListener;
import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public abstract class HttpPostHandler {
    protected GatewayListener listener;

    // host
    protected String host = TEST_HOST;
    static final String TEST_HOST = "test-gw.example";
    static final String PROD_HOST = "gw.example";
    protected boolean sam;
    protected boolean outLog;

    /**
     * Each handler instance builds its own client, with 120-second connect and read timeouts.
     */
    final OkHttpClient httpClient = new OkHttpHandler(120).okHttpMakeClient();

    // json
    protected Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * Blocks until the reply arrives; it returns the body only on status 200 and otherwise returns
     * an empty string, so callers cannot tell a failed call from an empty body.
     */
    public String postMessage(String outStr, String[] urlList) {
        String res = "";
        HttpUrl url = makeURL(urlList);

        if (outLog) {
            System.out.println("[SEND DATA] " + url.url());
            System.out.println(outStr);
        }

        Request request = new Request.Builder()
                .url(url.url())
                .header("Host", url.host())
                .header("Connection", "Keep-Alive")
                .header("Cache-Control", "no-cache")
                .header("User-Agent", PayData.Info.appVer)
                .header("Content-Length", Integer.toString(outStr.length()))
                .header("Content-type", "application/json; charset=utf-8")
                .post(RequestBody.create(outStr, MediaType.parse("application/json; charset=utf-8")))
                .build();

        try {
            Response response = httpClient.newCall(request).execute();
            if (response.code() == 200) {
                // string() reads the whole body and closes it, so only the other branch needs an
                // explicit close.
                res = response.body().string();
                if (outLog) System.out.println(res);
            } else {
                System.out.println("Http ResponseCode !!: " + response.code());
                response.close();
            }
        } catch(IOException e) {
            System.out.println("SendMessage Exception: "+ e);
        }

        return res;
    }

    /**
     * Returns at once; the result is delivered on an OkHttp background thread through listener,
     * parsed into sendMsg.
     */
    public void postMessage(String outStr, String[] urlList, Class sendMsg) {
        HttpUrl url = makeURL(urlList);
        if (outLog) {
            System.out.println("[SEND DATA] " + url.url());
            System.out.println(outStr);
        }

        Request request = new Request.Builder()
                .url(url.url())
                .header("Host", url.host())
                .header("Connection", "Keep-Alive")
                .header("Cache-Control", "no-cache")
                .header("User-Agent", PayData.Info.appVer)
                .header("Content-Length", Integer.toString(outStr.length()))
                .header("Content-type", "application/json; charset=utf-8")
                .post(RequestBody.create(outStr, MediaType.parse("application/json; charset=utf-8")))
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(@NotNull Call call, @NotNull IOException e) {
                System.out.println("SendMessage Exception: "+ e);
                // Every failure, whether I/O or a bad status passed on from onResponse, reaches
                // the listener as C405.
                listener.onFailure(HostMessage.C405);
            }

            @Override public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // A non-2xx status is reported to the listener through onFailure.
                if (!response.isSuccessful()) {
                    int code = response.code();
                    response.close();
                    onFailure(call, new IOException("Response code of http " + code));
                    return;
                }

                String res = response.body().string();
                if (outLog) {
                    System.out.println(res);
                }

                // A body that is not valid JSON for sendMsg makes Gson throw here, before the
                // response is closed.
                listener.msgResponse(gson.fromJson(res, sendMsg));

                response.close();
            }
        });
    }

    public HttpUrl makeURL(String[] urlList) {
        HttpUrl.Builder url = new HttpUrl.Builder()
                .scheme("https")
                .host(host)
                .port(sam ? 8401 : 8701);

        for (String str : urlList) {
            url.addPathSegment(str);
        }
        return url.build();
    }

    /**
     * Changes the host only for URLs built after this call.
     */
    public void setURL(boolean prod) {
        host = prod ? PROD_HOST : TEST_HOST;
    }
}
