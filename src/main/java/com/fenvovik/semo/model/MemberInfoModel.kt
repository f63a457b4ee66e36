/*
 * Holds one member's profile as a serializable value: contact details, marketing receive and agree
 * flags kept as strings with their change dates, children, orders and interests.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode as empty strings, zero or
 * empty lists. Only memberName and mobileNumber are var, so they can be reassigned after decoding.
 */
@Serializable
data class MemberInfoModel(
    val address: Address = Address(),
    val childrenList: List<ChildrenInfo> = listOf(),
    val email: String = "",
    val joinPath: String = "",
    val marketingPushReceiveYn: String = "",
    val marketingEmailReceiveYn: String ="",
    val marketingMobileReceiveYn: String ="",
    val marketingAgreeYn: String = "",
    val marketingPushReceiveChangeDate: String = "",
    val marketingMobileReceiveChangeDate: String = "",
    val marketingEmailReceiveChangeDate: String = "",
    val marketingAgreeChangeDate: String = "",
    val memberId: Int = 0,
    var memberName: String = "",
    var mobileNumber: String = "",
    val profileImagePath: String = "",
    val nickName: String ="",
    val orderInfoList: List<OrderInfoListItem> = listOf(),
    val interestList: List<ChildrenInterest> = listOf(),
    val joinDate: String = "",
    val defaultProfileImageId: Int = 0,
    val couponCount: Int = 0,
    val childrenCouponProvidedYn: String = ""

)
