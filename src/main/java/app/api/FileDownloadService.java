/*
 * Downloads raw bytes from any absolute URL.
 */
package app.api;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadService {
    @GET
    @Streaming
    Object download(@Url @NotNull String url, @NotNull Continuation<? super Response<ResponseBody>> $completion);
}
