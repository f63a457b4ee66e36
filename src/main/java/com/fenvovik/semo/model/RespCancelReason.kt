/*
 * Serializable response pairing BaseApiResp fields with a cancel-reason payload.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * An absent data field decodes to an empty CancelReasonModel.
 */
@Serializable
data class RespCancelReason(
    val data: CancelReasonModel = CancelReasonModel(),
): BaseApiResp()
