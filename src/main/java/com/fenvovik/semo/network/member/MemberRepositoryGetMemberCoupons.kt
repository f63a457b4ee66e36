/*
 * Suspending MemberRepository extension that returns memberApi.getMemberCoupons's result directly,
 * adding no logic.
 */
package com.fenvovik.semo.network.member

suspend fun MemberRepository.getMemberCoupons() = memberApi.getMemberCoupons()
