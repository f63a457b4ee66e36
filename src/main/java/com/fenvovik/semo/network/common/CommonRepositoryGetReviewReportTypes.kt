/*
 * Delegates to commonApi.getReviewReportTypes with no arguments and returns its result.
 */
package com.fenvovik.semo.network.common

suspend fun CommonRepository.getReviewReportTypes() = commonApi.getReviewReportTypes()
