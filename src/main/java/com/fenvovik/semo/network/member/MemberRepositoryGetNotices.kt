package com.fenvovik.semo.network.member

/**
 * [내정보] 공지사항 목록 검색
 */
suspend fun MemberRepository.getNotices(

    page: Int,
    size: Int,
    sort: String,

    ) = memberApi.getNotices(page, size, sort)
