package com.fenvovik.semo.network.member

/**
 * [내정보] 공지사항 상세정보 검색
 */
suspend fun MemberRepository.getNoticesDetail(

    noticeId: Int,

    ) = memberApi.getNoticesDetail(noticeId)
