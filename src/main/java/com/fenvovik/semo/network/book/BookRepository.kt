/*
 * Wraps BookApi calls in cold flows, each running one request through safeApiCall from
 * BaseApiResponse on the IO dispatcher and emitting its single result.
 */
package com.fenvovik.semo.network.book

import com.fenvovik.semo.network.BaseApiResponse
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BookRepository @Inject constructor(
    val bookApi: BookApi
) : BaseApiResponse() {

    // 도서 추천 목록
    suspend fun getBookRecommend(
        ages: String,
        bookTargets: String,
        interests: String,
        exposedBookIds: String
    ) = flow {
        // Nothing runs until the flow is collected, and each new collection repeats the request.
        val response = safeApiCall { bookApi.getBookRecommend(ages, bookTargets, interests, exposedBookIds) }
        this.emit(response)
    }.flowOn(Dispatchers.IO)

    // 도서추천화면 컨텐츠 정보
    suspend fun getBookUpdateInfo() = flow {
        val response = safeApiCall { bookApi.getBookUpdateInfo() }
        this.emit(response)
    }.flowOn(Dispatchers.IO)
}
