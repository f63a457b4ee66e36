package com.fenvovik.semo.network.book;

import com.fenvovik.semo.model.RespBookRecommend;
import com.fenvovik.semo.model.RespBookUpdateInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import tj.d_2;

public interface BookApi {
    /**
     * All four keyword values are required and sent as query strings; the relative path resolves
     * against the client's base URL.
     */
    @GET("semo/kid/recommendBook")
    @Nullable
    Object getBookRecommend(
            @Query("ages") @NotNull String ages,
            @Query("booktarget_keywords") @NotNull String booktarget_keywords,
            @Query("interest_keywords") @NotNull String interest_keywords,
            @Query("exposed_book_ids") @NotNull String exposed_book_ids,
            @NotNull d_2<? super Response<RespBookRecommend>> continuation);

    /**
     * Takes no query parameters.
     */
    @GET("semo/kid/applyUpdateInfo")
    @Nullable
    Object getBookUpdateInfo(
            @NotNull d_2<? super Response<RespBookUpdateInfo>> continuation);

}
