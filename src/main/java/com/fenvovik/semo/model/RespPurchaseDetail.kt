/*
 * Serializable response carrying a PurchaseContent in data, constructed by default when the field
 * is absent.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespPurchaseDetail(
    val data: PurchaseContent = PurchaseContent(),
) : BaseApiResp()
