/*
 * Suspending MemberRepository extension that returns memberApi.getMemberInfo's result directly,
 * adding no logic.
 */
package com.fenvovik.semo.network.member

suspend fun MemberRepository.getMemberInfo() =
    memberApi.getMemberInfo()
