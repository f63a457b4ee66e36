/*
 * Stand-in for the Kakao ad tracker's `send` (the tracker SDK is not served): events are kept in
 * memory, nothing leaves the device.
 */
package com.kakao.ad.tracker

/** The events sent, oldest first. */
val sentEvents: MutableList<Any> = java.util.Collections.synchronizedList(ArrayList())

fun send(event: Any) {
    sentEvents.add(event)
}
