package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing any key still decodes, leaving that field as an empty
 * string or 0.
 */
@Serializable
data class BannerDetailInfo(
    val landingUrl : String = "",                   // 내부 URL
    val outLinkUrl : String = "",                   // 외부 URL
    val referenceId : Int = 0,                      // 참조 ID
    val referenceTypeCode : String = "",            // 참조 타입
    val bannerBadgeName : String = "",              // 배지명
    val bannerTitle : String = "",                  // 배너 제목
    val bannerAddressInfo : String = "",            // 배너
    val sort : Int = 0,                             // 정렬순서
    val thumbnailPath : String = ""                 // 썸내일 경로
)
