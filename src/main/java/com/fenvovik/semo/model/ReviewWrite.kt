/*
 * Immutable holder for goods details, order detail rows, children info, reservation date and time,
 * and four separate tag lists; every field has a default, so an empty instance needs no arguments.
 */
package com.fenvovik.semo.model

import com.google.gson.annotations.SerializedName
import com.fenvovik.semo.model.GoodsContent.GoodsReviewTag
import kotlinx.serialization.Serializable

@Serializable
data class ReviewWrite(
    val childrenInfoList: List<ChildrenInfo> = listOf(),
    val childrenTagList: List<GoodsReviewTag> = listOf(),
    val goodsId: Int = 0,
    @SerializedName("goodsName") val goodsName: String = "",
    val orderDetailList: List<OrderDetail> = listOf(),
    val parentTagList: List<GoodsReviewTag> = listOf(),
    @SerializedName("reservationDate") val reservationDate: String = "",
    val reservationTime: String = "",
    @SerializedName("thumbnailUrl") val thumbnailUrl: String = "",
    val goodsTypeCode : String = "",
    val lectureTagList : List<GoodsReviewTag> = listOf(),
    val etcTagList : List<GoodsReviewTag> = listOf()
)
