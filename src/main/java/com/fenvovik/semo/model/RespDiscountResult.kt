/*
 * Wraps a DisCountResult under "data", keeping the fields inherited from BaseApiResp, with an
 * empty default when absent.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespDiscountResult(
    val data: DisCountResult = DisCountResult(),
) : BaseApiResp()
