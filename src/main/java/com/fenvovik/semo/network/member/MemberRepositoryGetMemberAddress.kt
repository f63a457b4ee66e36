/*
 * Suspending MemberRepository extension that passes query unchanged to memberApi.getMemberAddress
 * and returns its result.
 */
package com.fenvovik.semo.network.member

suspend fun MemberRepository.getMemberAddress(query: String) =
    memberApi.getMemberAddress(query)
