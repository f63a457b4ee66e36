/*
 * Exposes commonApi.getReportMember as getReportMemberList and returns its result unchanged.
 */
package com.fenvovik.semo.network.common

suspend fun CommonRepository.getReportMemberList() = commonApi.getReportMember()
