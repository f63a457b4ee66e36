/*
 * Delegates to commonApi.postMemberLogout with no arguments and returns whatever it returns.
 */
package com.fenvovik.semo.network.common

suspend fun CommonRepository.postMemberLogout() = commonApi.postMemberLogout()
