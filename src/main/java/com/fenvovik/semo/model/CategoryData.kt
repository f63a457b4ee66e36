/*
 * Sub-category record; defaults let decoding succeed when fields are absent.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoryData(
    val subCategoryId: Int = 0,
    val goodsTypeCode: String = "",
    val subCategoryName: String = "",
)
