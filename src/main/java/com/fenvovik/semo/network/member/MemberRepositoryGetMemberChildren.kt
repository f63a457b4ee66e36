/*
 * Suspending MemberRepository extension that returns memberApi.getMemberChildren's result
 * directly, adding no logic.
 */
package com.fenvovik.semo.network.member

suspend fun MemberRepository.getMemberChildren() =
    memberApi.getMemberChildren()
