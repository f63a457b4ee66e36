/*
 * Holds one delivery's tracking state for kotlinx.serialization: order and invoice identifiers,
 * sender and receiver details, status fields, and a list of tracking steps plus three separately
 * held single steps.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input that omits any field still decodes, with empty strings,
 * zeros, false or a fresh TrackingDetail.
 */
@Serializable
data class DeliveryData(
    val adUrl: String = "",
    val bookOrderId: Int = 0,
    val complete: Boolean = false,
    val completeYN: String = "",
    val estimate: String = "",
    val firstDetail: TrackingDetail = TrackingDetail(),
    val invoiceNo: String = "",
    val itemImage: String = "",
    val itemName: String = "",
    val lastDetail: TrackingDetail = TrackingDetail(),
    val lastStateDetail: TrackingDetail = TrackingDetail(),
    val level: Int = 0,
    val linkedBookId: Int = 0,
    val orderId: Int = 0,
    val orderNumber: String = "",
    val productInfo: String = "",
    val receiverAddr: String = "",
    val receiverName: String = "",
    val recipient: String = "",
    val result: String = "",
    val senderName: String = "",
    val trackingDetails: List<TrackingDetail> = emptyList(),
    val zipCode: String = ""
)
