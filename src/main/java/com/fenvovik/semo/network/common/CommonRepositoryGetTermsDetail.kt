/*
 * Forwards termsId to commonApi.getTermsDetail and returns that call's result.
 */
package com.fenvovik.semo.network.common

suspend fun CommonRepository.getTermsDetail(termsId: Int) = commonApi.getTermsDetail(termsId)
