/*
 * Wraps one RespEventListItem under "data" on top of BaseApiResp, with an empty default when
 * missing.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespEventDetail(
    val data: RespEventListItem = RespEventListItem(),
) : BaseApiResp()
