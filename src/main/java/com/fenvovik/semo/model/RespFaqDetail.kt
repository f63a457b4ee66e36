/*
 * Serializable API response carrying a FaqInfo; a missing data key decodes as FaqInfo().
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespFaqDetail(
    val data: FaqInfo = FaqInfo()
) : BaseApiResp()
