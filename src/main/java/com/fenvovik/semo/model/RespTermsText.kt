/*
 * Response carrying terms text, whose data defaults to an empty TermsTextModel when the field is
 * absent.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespTermsText(
    val data: TermsTextModel = TermsTextModel(),
): BaseApiResp()
