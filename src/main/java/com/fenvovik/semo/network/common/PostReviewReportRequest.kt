/*
 * Passes a ReqReviewReport unchanged to commonApi.postReviewReport, and the caller must check the
 * status of the returned Retrofit Response.
 */
package com.fenvovik.semo.network.common

import com.fenvovik.semo.model.ReqReviewReport
import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun CommonRepository.postReviewReportRequest(data: ReqReviewReport): Response<RespCommonData> = commonApi.postReviewReport(data)
