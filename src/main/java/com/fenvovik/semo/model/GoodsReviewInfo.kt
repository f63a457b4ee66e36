/*
 * Holds one goods review as a serializable value: reviewer, text, star rating, Yn flags, and tag,
 * image, option and child lists. Every property has a default value, so missing fields become 0,
 * 0.0, an empty string or an empty list.
 */
package com.fenvovik.semo.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class GoodsReviewInfo (
    val goodsReviewId : Int = 0,
    val childrenInfoList  : List<ChildrenInfo> = emptyList(),
    val goodsReviewImageList  : List<GoodsContent.GoodsPhotoReviewInfo> = emptyList(),
    val goodsReviewTagList  : List<GoodsContent.GoodsReviewTag> = emptyList(),
    val itemOptionInfoList  : List<GoodsContent.ItemOptionInfo> = emptyList(),
    val parentsReviewTagList  : List<GoodsContent.GoodsReviewTag> = emptyList(),
    val childrenReviewTagList  : List<GoodsContent.GoodsReviewTag> = emptyList(),
    val lectureTagList  : List<GoodsContent.GoodsReviewTag> = emptyList(),
    val etcTagList  : List<GoodsContent.GoodsReviewTag> = emptyList(),
    val memberId: Int  = 0,   // 고객번호
    val nickName  : String = "",
    val reservationDate  : String = "",
    val reviewContents  : String = "",  // 본문
    val star  : Double = 0.0,       // 별점
    @SerializedName("displayYn") val displayYn : String = "",
    @SerializedName("pickYn") val pickYn : String = "",
    @SerializedName("profileImagePath") val profileImagePath : String = "",

    val goodsTypeCode: String = "",
)
