/*
 * Forwards read, page, size and sort, in that order, to commonApi.getNotificationList.
 */
package com.fenvovik.semo.network.common

suspend fun CommonRepository.getNotificationList(
    read: String,
    page: Int,
    size: Int,
    sort: String
) = commonApi.getNotificationList(read, page, size, sort)
