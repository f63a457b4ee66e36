/*
 * Passes notificationCenterId straight to commonApi.getNotificationDetail and returns its result.
 */
package com.fenvovik.semo.network.common

suspend fun CommonRepository.getNotificationDetail(notificationCenterId: Int) =
    commonApi.getNotificationDetail(notificationCenterId)
