/*
 * Suspending MemberRepository extension that returns memberApi.getMemeberAlarm's result directly,
 * adding no logic.
 */
package com.fenvovik.semo.network.member

suspend fun MemberRepository.getMemeberAlarm() =
    memberApi.getMemeberAlarm()
