package com.fenvovik.semo.network.member

/**
 * [내정보] 쿠폰내역조회
 */
suspend fun MemberRepository.getMyCoupon(

) = memberApi.getMyCoupons()
