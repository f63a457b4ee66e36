/*
 * Suspending MemberRepository extension that returns memberApi.getMemberBlock's result directly,
 * adding no logic.
 */
package com.fenvovik.semo.network.member

suspend fun MemberRepository.getMemberBlock() =
    memberApi.getMemberBlock()
