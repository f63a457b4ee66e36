/*
 * Holds one coupon record for kotlinx.serialization, combining discount terms, per-member use data
 * and the lists of goods and categories it applies to.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input lacking a key still decodes, yielding an empty string,
 * zero or empty list; dates stay unparsed strings.
 */
@Serializable
data class Coupon(
    val applyEndDate: String = "",
    val applyStartDate: String = "",
    val applyTargetCode: String = "",
    val couponId: Int = 0,
    val couponKindCode: String = "",
    val couponName: String = "",
    val couponTypeCode: String = "",
    val discountPrice: Int = 0,
    val discountRate: Int = 0,
    val duplicationUsePossibleYn: String = "",
    val expireYn: String = "",
    val applyTerm: Int = 0,
    val applyTermYn: String = "",
    val maxDiscountPrice: Int = 0,
    val memberCouponId: Int = 0,
    val memberId: Int = 0,
    val minApplyPrice: Int = 0,
    val quantityLimitCount: Int = 0,
    val quantityLimitYn: String = "",
    val useDate: String = "",
    val downloadedYn: String = "",
    val downloadable: String = "",
    val quantityRemainCount: Int = 0,
    val note: String = "",
    val goodsList: List<GoodListData> = emptyList(),
    val goodsTypeCodeList: List<String> = emptyList(),
    val subCategoryList: List<CategoryData> = emptyList(),
)
