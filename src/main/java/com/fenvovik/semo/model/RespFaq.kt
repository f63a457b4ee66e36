/*
 * Serializable API response carrying a FaqModel; a missing data key decodes as FaqModel().
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespFaq(
    val data: FaqModel = FaqModel()
) : BaseApiResp()
