package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional: a missing
 * key decodes to 0, 0.0, "" or an empty list instead of failing. A missing field therefore looks
 * the same as a real zero or blank value, and code that reads it cannot tell them apart. The Yn
 * flags are plain strings, not booleans, so a missing flag reads as "". nowPopularGoodsList holds
 * this same type, so each nested entry can carry its own lists.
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
    /* 상품 이미지 정보 리스트 */
    val goodsImageList: List<GoodsImage> = emptyList(),
    val childrenTagList: List<GoodsReviewTag> = emptyList(),
    val parentTagList: List<GoodsReviewTag> = emptyList(),
    val etcTagList: List<GoodsReviewTag> = emptyList(),
    val lectureTagList: List<GoodsReviewTag> = emptyList(),
    /* 상품 태그 리스트 */
    val goodsTags: List<GoodsTag> = emptyList(),
    /* 쿠폰 정보 리스트 */
    val couponList: List<Coupon> = emptyList(),
    /* 포토 리뷰 정보 리스트 */
    val goodsPhotoReviewInfoList: List<GoodsPhotoReviewInfo> = emptyList(),
    val goodsReviewImageInfoList: List<GoodsPhotoReviewInfo> = emptyList(),
    val goodsReviewImageSize: Int = 0,
    /* 리뷰 정보 리스트 */
    val goodsReviewInfoList: List<GoodsReviewInfo> = emptyList(),
    /* 상품 아이템 정보 리스트 */
    val itemList: List<PaymentItem> = emptyList(),
    /* 지금 인기 있는 상품 리스트 */
    val nowPopularGoodsList: List<GoodsContent> = emptyList(),
    /* 상품 배지 리스트 */
    val goodsBadges: List<GoodsBadgeInfo> = emptyList(),
    /* 강사 이름 */
    val lecturerName: String = "",
    val lectureStartDate: String = "",
    val lectureStartTime: String = "",
    val inventoryStatusCode: String = "",
    val goodsInterests: List<GoodsInterests> = emptyList(),
    val reviewAllowYn: String = ""
)
