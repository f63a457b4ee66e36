package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes: absent numbers become
 * 0, strings empty, lists empty. A 0 or empty value therefore can't be told apart from a missing
 * one. nowPopularGoodsList nests this same type, and its empty default ends the nesting. The
 * generated equals, hashCode and toString walk every nested list.
 */
@Serializable
data class GoodsContent(
    val accumulateSalePrice: Int = 0,
    val accumulateSaleQuantity: Int = 0,
    val address: Address = Address(),
    val cancelPossibleTerm: Int = 0,
    val cartSettingCount: Int = 0,
    val categoryCode: String = "",
    val customerPrice: Int = 0,
    val deleteYn: String = "",
    val displayYn: String = "",
    val favoriteGoodsSettingCount: Int = 0,
    val goodsDescriptionUrl: String = "",
    val goodsFavoriteYn: String = "",
    val goodsId: Int = 0,
    val goodsName: String = "",
    val goodsImageUrl: String = "",
    val goodsPrice: Int = 0,
    val goodsSalePrice: Int = 0,
    val goodsSummary: String = "",
    val goodsType: String = "",
    val goodsTypeCode: String = "",
    val leadTime: Int = 0,
    val maxJoinQuantity: Int = 0,
    val maxOrderQuantity: Int = 0,
    val minOrderQuantity: Int = 0,
    val optionMultipleYn: String = "",
    val placeHelp: String = "",
    val placeName: String = "",
    val recommendationEndAge: Int = 0,
    val recommendationStartAge: Int = 0,
    val reservationPossibleTerm: Int = 0,
    val refundInformation: String = "",
    val refundPossibleYn: String = "",
    val reviewCount: Int = 0,
    val saleEndDate: String = "",
    val salePrice: Int = 0,
    val saleStartDate: String = "",
    val saleStatusCode: String = "",
    val starAverage: Double = 0.0,
    val starCount: Int = 0,
    val starSum: Int = 0,
    val storeId: Int = 0,
    val useInformationUrl: String = "",
    val thumbnailPath: String = "",
    val useInformation: String = "",
    val viewCount: Int = 0,
    val saleStatus: String = "",
    val relationInformationYn: String = "",
    val guardianJoinYn: String = "",
    val goodsImageList: List<GoodsImage> = emptyList(),
    val childrenTagList: List<GoodsReviewTag> = emptyList(),
    val parentTagList: List<GoodsReviewTag> = emptyList(),
    val etcTagList: List<GoodsReviewTag> = emptyList(),
    val lectureTagList: List<GoodsReviewTag> = emptyList(),
    val goodsTags: List<GoodsTag> = emptyList(),
    val couponList: List<Coupon> = emptyList(),
    val goodsPhotoReviewInfoList: List<GoodsPhotoReviewInfo> = emptyList(),
    val goodsReviewImageInfoList: List<GoodsPhotoReviewInfo> = emptyList(),
    val goodsReviewImageSize: Int = 0,
    val goodsReviewInfoList: List<GoodsReviewInfo> = emptyList(),
    val itemList: List<PaymentItem> = emptyList(),
    val nowPopularGoodsList: List<GoodsContent> = emptyList(),
    val goodsBadges: List<GoodsBadgeInfo> = emptyList(),
    val lecturerName: String = "",
    val lectureStartDate: String = "",
    val lectureStartTime: String = "",
    val inventoryStatusCode: String = "",
    val goodsInterests: List<GoodsInterests> = emptyList(),
    val reviewAllowYn: String = "",
) {
    // Each field defaults when absent, so an image with no imageUrl decodes with an empty string
    // rather than failing.
    @Serializable
    data class GoodsImage(
        val goodsId: Int = 0,
        val imageId: Int = 0,
        val imagePath: String = "",
        val imageSort:Int = 0,
        val imageType: String = "",
        val imageUrl: String = "",
        val imageRemoveYn: String = "",
    )

    // This one shape backs childrenTagList, parentTagList, etcTagList and lectureTagList.
    @Serializable
    data class GoodsReviewTag(
        val description: String = "",
        val tagId: Int = 0,
        val tagMask: String = "",
        val tagName: String = "",
    )

    @Serializable
    data class GoodsTag(
        val goodsId: Int = 0,
        val tagCode: String = "",
    )


    // Both goodsPhotoReviewInfoList and goodsReviewImageInfoList decode into this type.
    // reviewImages defaults to empty when absent.
    @Serializable
    data class GoodsPhotoReviewInfo(
        val goodsId: Int = 0,
        val likeYn: String = "",
        val orderYn: String = "",
        val reviewId: Int = 0,
        val reviewImages: List<ReviewImage> = emptyList(),
        val reviewStar: Double = 0.0,
        val reviewText: String = "",
        val reviewUserNo: Int = 0,
    ){
        @Serializable
        data class ReviewImage(
            val reviewId: Int = 0,
            val reviewImageId: Int = 0,
            val reviewImageUrl: String = "",
        )
    }
    // isChecked is a Boolean, unlike the "Yn" String flags elsewhere, and defaults to false when
    // absent.
    @Serializable
    data class GoodsInterests(
        val childName: String = "",
        val childNo: Int = 0,
        val interestName: String = "",
        val isChecked: Boolean = false
    )
}
