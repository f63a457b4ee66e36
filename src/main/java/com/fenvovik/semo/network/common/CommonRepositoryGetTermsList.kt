/*
 * Passes the termsCategory string unchanged to commonApi.getTermsList and returns its result.
 */
package com.fenvovik.semo.network.common

suspend fun CommonRepository.getTermsList(
    termsCategory: String
) = commonApi.getTermsList(termsCategory)
