/*
 * Forwards both ids, goodId first, to commonApi.deleteReview and returns its result.
 */
package com.fenvovik.semo.network.common

suspend fun CommonRepository.deleteReview(
    goodId: Int,
    reviewId: Int
) = commonApi.deleteReview(goodId, reviewId)
