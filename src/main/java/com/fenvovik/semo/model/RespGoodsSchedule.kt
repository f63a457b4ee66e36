/*
 * Serializable response holding GoodsSchedule, defaulting to GoodsSchedule() when input omits
 * data.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespGoodsSchedule(
    val data: GoodsSchedule = GoodsSchedule()
) : BaseApiResp()
