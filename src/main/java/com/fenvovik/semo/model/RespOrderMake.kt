/*
 * Serializable response carrying an OrderContent in data, constructed by default when the field is
 * absent.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespOrderMake(
    val data: OrderContent = OrderContent(),
) : BaseApiResp()
