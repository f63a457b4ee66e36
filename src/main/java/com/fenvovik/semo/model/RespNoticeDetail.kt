/*
 * Deserializable notice-detail response extending BaseApiResp; a missing data field becomes a
 * default NoticeModel.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespNoticeDetail(val data: NoticeModel = NoticeModel()) : BaseApiResp()
