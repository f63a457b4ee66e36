/*
 * Mutable child profile usable both as an Android Parcelable and as a kotlinx-serialized value.
 */
package com.fenvovik.semo.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class ChildInfoContent(
    var birthday: String = "",
    var gender: String = "",
    var nickName: String = "",
) : Parcelable
