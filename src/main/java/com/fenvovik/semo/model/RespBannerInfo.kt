/*
 * Serializable response that extends no base class and falls back to BannerInfo() when data is
 * absent.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespBannerInfo(
    val data: BannerInfo = BannerInfo(),
)
