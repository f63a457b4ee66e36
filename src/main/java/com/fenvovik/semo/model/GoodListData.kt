/*
 * Serializable goods entry; an absent id or name decodes as an empty string.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class GoodListData(
    val goodsId: String = "",
    val goodsName: String = ""
)
