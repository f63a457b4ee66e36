package com.fenvovik.semo.network.member

/**
 * [내정보] 배너정보 조회
 */
suspend fun MemberRepository.getMyBanner(

) = memberApi.getMemberBanner()
