/*
 * Serializable response that extends BaseApiResp and requires a DeliveryAddrContent under data.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespAddDeliveryAddr(
    val data: DeliveryAddrContent,
) : BaseApiResp()
