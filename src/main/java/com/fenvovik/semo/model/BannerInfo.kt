/*
 * Holds banner data decoded with kotlinx.serialization; each property has a default, so an absent
 * field decodes to an empty string or list.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class BannerInfo (
    val bannerDetailInfoList: List<BannerDetailInfo> = emptyList(),
    val bannerTypeCode: String = "",
    val textBannerLandingUrl: String = "",
    val textBannerOutLinkUrl: String = "",
    val textBannerTitle: String = "",
    val textBannerTypeCode: String = "",
    val textBannerYn: String = "",
    val title: String = ""
)
