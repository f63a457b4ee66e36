/*
 * Serializable holder for FAQ entries and their categories; missing fields decode as empty lists
 * or strings.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class FaqModel(
    val faqInfoList: List<FaqInfo> = listOf(),
    val faqCategoryInfoList: List<FaqCategory> = listOf()
) {
    @Serializable
    data class FaqCategory(
        val faqCategoryCode: String = "",
        val categoryName: String = ""
    )

}
