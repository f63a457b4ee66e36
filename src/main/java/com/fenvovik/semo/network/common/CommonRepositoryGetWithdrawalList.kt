/*
 * Exposes commonApi.getWithdrawal as getWithdrawalList, with no arguments, and returns its result.
 */
package com.fenvovik.semo.network.common

suspend fun CommonRepository.getWithdrawalList() = commonApi.getWithdrawal()
