/*
 * Declares the book endpoints as suspending Retrofit calls: one reads recommendations filtered by
 * four query strings, and the other reads update info with no parameters.
 */
package com.fenvovik.semo.network.book

import com.fenvovik.semo.model.RespBookRecommend
import com.fenvovik.semo.model.RespBookUpdateInfo

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface BookApi {
    /**
     * All four strings are always sent, so an empty one still goes out as its key with no value.
     */
    @GET("semo/kid/recommendBook")
    suspend fun getBookRecommend(
            @Query("ages") ages: String,
            @Query("booktarget_keywords") booktarget_keywords: String,
            @Query("interest_keywords") interest_keywords: String,
            @Query("exposed_book_ids") exposed_book_ids: String): Response<RespBookRecommend>

    @GET("semo/kid/applyUpdateInfo")
    suspend fun getBookUpdateInfo(): Response<RespBookUpdateInfo>

}
