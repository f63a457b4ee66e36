package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * A missing "data" key decodes to an empty ContentsModel rather than failing.
 */
@Serializable
data class RespContentDetail(
    val data: ContentsModel = ContentsModel(),
) : BaseApiResp()
