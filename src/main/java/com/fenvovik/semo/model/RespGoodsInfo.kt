/*
 * Serializable response holding GoodsContent, defaulting to GoodsContent() when input omits data.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespGoodsInfo(
    val data: GoodsContent = GoodsContent(),
) : BaseApiResp()
