package com.fenvovik.semo.network.member

/**
 * 자동생성 닉네임 API
 */
suspend fun MemberRepository.getPresetNickname() = memberApi.getPresetNickname()
