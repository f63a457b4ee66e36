/*
 * Adds an API key header, read from a string resource, to every outgoing request and passes it
 * down the OkHttp chain. It then reads the response body as JSON, looking for error fields, before
 * returning the response to the caller.
 */
package com.fenvovik.semo.network.book;

import android.content.Context;

import dagger.hilt.android.qualifiers.ApplicationContext;

import java.io.IOException;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import mok.android.R;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class BookNetworkInterceptor implements Interceptor {
    public static final int $stable = 8;

    @NotNull
    private final Context context;

    @Inject
    public BookNetworkInterceptor(@ApplicationContext @NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");

        // Default header setting
        Request.Builder requestBuilder = chain.request().newBuilder();
        // The key comes from app resources, so it can differ per build variant without code
        // changes.
        String xApiKey = context.getString(R.string.di_book_x_api_key);
        Intrinsics.checkNotNullExpressionValue(xApiKey, "getString(...)");
        requestBuilder.addHeader("x-api-key", xApiKey);
        Response response = chain.proceed(requestBuilder.build());

        int errorCode = response.code();
        String message = response.message();
        // peekBody copies the body into a buffer without consuming it, so callers further up can
        // still read the response stream.
        String result = response.peekBody(Long.MAX_VALUE).string();

        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt yields 0 when the field is absent, and optString likewise falls back to a
            // default instead of throwing.
            errorCode = jsonObject.optInt("errorCode");
            message = jsonObject.optString("errorMsg");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        Math.abs(errorCode);

        // The response goes back unchanged, whatever the JSON parse found.
        return response;
    }
}
