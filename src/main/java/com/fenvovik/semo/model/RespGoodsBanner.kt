/*
 * Serializable API response carrying a BannerInfo; a missing data key decodes as BannerInfo().
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespGoodsBanner(
    val data: BannerInfo = BannerInfo()
) : BaseApiResp()
