/*
 * Decodable response of two counts and one string; fields missing from the payload decode as zero
 * or empty.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespBookUpdateInfo(
    val total_count_pre_use: Int = 0,
    val max_recom_cnt: Int = 0,
    val update_dt: String = ""
) : BaseApiResp()
