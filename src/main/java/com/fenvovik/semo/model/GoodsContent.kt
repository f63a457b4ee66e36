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
    /* 누적 판매 금액 */
    val accumulateSalePrice: Int = 0,
    /* 누적 판매 수량 */
    val accumulateSaleQuantity: Int = 0,
    /* 공연장 주소 */
    val address: Address = Address(),
    /* 취소 가능 기한 */
    val cancelPossibleTerm: Int = 0,
    /* 장바구니 최대 수 */
    val cartSettingCount: Int = 0,
    val categoryCode: String = "",
    /* 소비자가 (고객 금액) */
    val customerPrice: Int = 0,
    val deleteYn: String = "",
    val displayYn: String = "",
    /* 찜한 최대 허용 수 */
    val favoriteGoodsSettingCount: Int = 0,
    val goodsDescriptionUrl: String = "",
    val goodsFavoriteYn: String = "",
    /* 상품 ID */
    val goodsId: Int = 0,
    /* 상품명 */
    val goodsName: String = "",
    /* 대표 썸네일 */
    val goodsImageUrl: String = "",
    /* 구매 가격 */
    val goodsPrice: Int = 0,
    /* 판매가격 */
    val goodsSalePrice: Int = 0,
    /* 요약설명 */
    val goodsSummary: String = "",
    val goodsType: String = "",
    val goodsTypeCode: String = "",
    /* 공연 시간 - 상품소개 */
    val leadTime: Int = 0,
    /* 최대 예약 가능 */
    val maxJoinQuantity: Int = 0,
    /* 최대 예매 가능 */
    val maxOrderQuantity: Int = 0,
    /* 최소 예매 가능 */
    val minOrderQuantity: Int = 0,
    /* 1매 이상 복수 예매 가능 True Y */
    val optionMultipleYn: String = "",
    /* 공연장 약도 */
    val placeHelp: String = "",
    /* 공연장 이름 */
    val placeName: String = "",
    /* 추천 끝나는 나이 */
    val recommendationEndAge: Int = 0,
    /* 추천 시작 나이 */
    val recommendationStartAge: Int = 0,
    /* 예매 가능 기한 */
    val reservationPossibleTerm: Int = 0,
    val refundInformation: String = "",
    val refundPossibleYn: String = "",
    /* 전체 리뷰 수 */
    val reviewCount: Int = 0,
    val saleEndDate: String = "",
    val salePrice: Int = 0,
    val saleStartDate: String = "",
    /* 대기, 판매중, 품절, 판매완료, 판매중지, 예약불가 */
    val saleStatusCode: String = "",
    /* 리뷰 평균 */
    val starAverage: Double = 0.0,
    /* 별점 수 */
    val starCount: Int = 0,
    /* 전체 별점 수 */
    val starSum: Int = 0,
    /* 판매점 ID */
    val storeId: Int = 0,
    val useInformationUrl: String = "",
    val thumbnailPath: String = "",
    val useInformation: String = "",
    val viewCount: Int = 0,
    val saleStatus: String = "",
    /* 연관상품 유무 */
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
    /* 전체 리뷰 이미지 수 */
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
    /* 공연(강의)날짜 */
    val lectureStartDate: String = "",
    /* 공연(강의)시간 */
    val lectureStartTime: String = "",
    /* 재고 상태 코드 */
    val inventoryStatusCode: String = "",
    /* 상품 관심사 */
    val goodsInterests: List<GoodsInterests> = emptyList(),
    /* 리뷰 작성 가능 여부 */
    val reviewAllowYn: String = "",
    val goodsDiscountRate: Int = 0,         //퍼센트 할인율
    val goodsShippingPrice: String = "",    //배송비
    val goodsTotal: Int = 0,                //총 개수
    val goodsNormalPrice: Int = 0,          //정상 가격
) {
    /**
     * Outside the constructor, so code-built instances always hold ""; only decoded input can fill
     * these two.
     */
    val goodsMarketImage: String = ""
    val goodsMarketName: String =  ""

    /**
     * True only for exactly "N", so the default "" or lowercase "n" counts as not reservable.
     * Having no backing field, this is not serialized.
     */
    val isReservable: Boolean
        get() = deleteYn == "N"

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
        val deleteYn: String = "",
        val goodsImageId: Int = 0,
        val imageTypeCode: String = "",
        val sort: Int = 0,
    )

    // This one shape backs childrenTagList, parentTagList, etcTagList and lectureTagList.
    @Serializable
    data class GoodsReviewTag(
        val description: String = "",
        val tagId: Int = 0,
        val tagMask: String = "",
        val tagName: String = "",
        val goodsReviewTagId: Int = 0,
        val goodsReviewTagName: String = "",
        val goodsReviewTagPresetId: Int = 0,
        val goodsReviewTagPresetName: String = "",
        val goodsReviewTagPresetCode: String = ""
    )

    /***
    상품 태그 정보
     */
    @Serializable
    data class GoodsTag(
        val goodsId: Int = 0,
        val tagCode: String = "",
        val deleteYn:String= "",
        val goodsTagId:Int= 0,
        val goodsTagName:String= "",
        val goodsBadgeName:String= ""

    ){
        companion object{

        }
    }


    /**
     * 사진감상평
     */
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
        val goodsReviewId:Int = 0, //감상평 아이디
        val nickName:String = "", //닉네임
        val reviewContents:String = "",  //감상평 내용
        val reviewImagePath:String = "", //감상평 이미지 경로
        val star:Double = 0.0, //점수
        val imagePath : String = ""
    ){
        @Serializable
        data class ReviewImage(
            val reviewId: Int = 0,
            val reviewImageId: Int = 0,
            val reviewImageUrl: String = "",
        )
    }
    /**
     * 목표
     */
    // isChecked is a Boolean, unlike the "Yn" String flags elsewhere, and defaults to false when
    // absent.
    @Serializable
    data class GoodsInterests(
        val childName: String = "",
        val childNo: Int = 0,
        val interestName: String = "", //목표명
        val goodsInterestId:Int = 0, //목표 번호
        val goodsId:Int = 0, //상품 ID
        val isChecked: Boolean = false
    )

    /**
     * Every field has a default, so decoding tolerates any missing key.
     */
    @Serializable
    data class GoodsBadgeInfo(
        val goodsBadgeName: String = "",
        val goodsId: Int = 0,
    )

    // 상품 구성품
    @Serializable
    data class PaymentItem(
        val customerPrice: Int = 0,
        val deleteYn: String = "",
        val goodsId: Int = 0,
        val itemId: Int = 0,
        val itemName: String = "",
        val itemTypeCode: String = "",
        val purchasePrice: Int = 0,
        val salePrice: Int = 0,
        val saleQuantity: Int = 0,
        val stockQuantity: Int = 0,
        val storeId: Int = 0,
        val soldOutYn: String = "",
        val recentReservationDate: String = "",
    )

    /**
     * Every field has a default, so missing keys decode as empty string or zero.
     */
    @Serializable
    data class ItemOptionInfo(
        val optionId:Int= 0,
        val optionName:String= "",
        val orderQuantity:Int= 0,
        val itemName:String= "",

        ){
        companion object{

        }
    }
}
