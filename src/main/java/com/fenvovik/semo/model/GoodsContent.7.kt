package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * The private address is still serialized, so Address needs a serializer too.
 */
@Serializable
class GoodsContent(
    private val address: Address,
) {
}
