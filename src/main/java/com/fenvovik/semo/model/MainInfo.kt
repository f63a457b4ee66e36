/*
 * Groups one payload's two banners, several titled curation lists, popups and a notification flag
 * into a single value that kotlinx.serialization can encode and decode.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when a field is absent: the field keeps its
 * default, either an empty list or empty text.
 */
@Serializable
data class MainInfo(
    val topBannerInfo: BannerInfo = BannerInfo(),

    val middleBannerInfo: BannerInfo = BannerInfo(),

    val bookCurationTitle: String = "",
    val bookCurationInfoList: List<ContentsModel> = emptyList(),

    val experienceCurationTitle: String = "",
    val experienceCurationInfoList: List<GoodsContent> = emptyList(),

    val reviewCurationTitle: String = "",
    val reviewCurationInfoList: List<ReviewCurationInfo> = emptyList(),

    val babyContentsTitle: String = "",
    val babyContentsInfoList: List<ContentsModel> = emptyList(),

    val popupInfoList: List<HomePopupInfo> = emptyList(),

    val newNotificationYn: String = "",

    val lectureCurationInfoList: List<GoodsContent> = emptyList(),
    val lectureCurationTitle: String = ""

)
