package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property is non-null and has no default, so kotlinx.serialization fails to decode this
 * class when any key is missing or null. A field the server may leave out needs a nullable type or
 * a default value. nowPopularGoodsList holds GoodsContent itself, so each nested entry must also
 * carry the full field set. Flags ending in Yn are kept as strings, not Boolean. Data-class
 * equality compares every field, including all lists and nested goods.
 */
@Serializable
data class GoodsContent(
    val accumulateSalePrice: Int, // 누적 판매 금액
    val accumulateSaleQuantity: Int, // 누적 판매 수량
    val address: Address, // 공연장 주소
    val cancelPossibleTerm: Int, // 취소 가능 기한
    val cartSettingCount: Int, // 장바구니 최대 수
    val categoryCode: String,
    val customerPrice: Int, // 고객 금액
    val deleteYn: String,
    val displayYn: String,
    val favoriteGoodsSettingCount: Int, // 찜한 최대 허용 수
    val goodsDescriptionUrl: String,
    val goodsFavoriteYn: String,
    val goodsId: Int,
    val goodsName: String, // 상품명
    val goodsImageUrl: String, // 대표 썸네일
    val goodsPrice: Int,
    val goodsSalePrice: Int, // 판매가격
    val goodsSummary: String, // 요약설명
    val goodsType: String,
    val goodsTypeCode: String,
    val leadTime: Int, // 공연 시간 - 상품소개
    val maxJoinQuantity: Int, // 최대 예약 가능
    val maxOrderQuantity: Int, // 최대 예매 가능
    val minOrderQuantity: Int, // 최소 예매 가능
    val optionMultipleYn: String, // 1매 이상 복수 예매 가능 True Y
    val placeHelp: String, // 공연장 약도
    val placeName: String, // 공연장 이름
    val recommendationEndAge: Int, // 추천 끝나는 나이
    val recommendationStartAge: Int, // 추천 시작 나이
    val reservationPossibleTerm: Int, // 예매 가능 기한
    val refundInformation: String,
    val refundPossibleYn: String,
    val reviewCount: Int, // 전체 리뷰 수
    val saleEndDate: String,
    val salePrice: Int,
    val saleStartDate: String,
    val saleStatusCode: String, // 대기, 판매중, 품절, 판매완료, 판매중지, 예약불가
    val starAverage: Double, // 리뷰 평균
    val starCount: Int, // 별점 수
    val starSum: Int, // 전체 별점 수
    val storeId: Int,
    val useInformationUrl: String,
    val thumbnailPath: String,
    val useInformation: String,
    val viewCount: Int,
    val saleStatus: String,
    val relationInformationYn: String, // 연관상품 유무
    val guardianJoinYn: String,
    val goodsImageList: List<GoodsImage>,
    val childrenTagList: List<GoodsReviewTag>,
    val parentTagList: List<GoodsReviewTag>,
    val etcTagList: List<GoodsReviewTag>,
    val lectureTagList: List<GoodsReviewTag>,
    val goodsTags: List<GoodsTag>,
    val couponList: List<Coupon>,
    val goodsPhotoReviewInfoList: List<GoodsPhotoReviewInfo>, //상품 리뷰 이미지 목록 리스트
    val goodsReviewImageInfoList: List<GoodsPhotoReviewInfo>,
    val goodsReviewImageSize: Int, //전체 리뷰 이미지 수
    val goodsReviewInfoList: List<GoodsReviewInfo>,
    val itemList: List<PaymentItem>,
    val nowPopularGoodsList: List<GoodsContent>, //추천 공연 리스트
    val goodsBadges: List<GoodsBadgeInfo>, // 배지
    val lecturerName: String, // 강사 이름
    val lectureStartDate: String, // 공연(강의)날짜
    val lectureStartTime: String, // 공연(강의)시간
    val inventoryStatusCode: String, // 재고 상태 코드
    val goodsInterests: List<GoodsInterests>, // 상품 관심사
    val reviewAllowYn: String // 리뷰 작성 가능 여부
)
