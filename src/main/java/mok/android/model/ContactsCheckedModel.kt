package mok.android.model

import com.google.gson.annotations.SerializedName

/**
 * Contact Checked Model
 *
 * @property name  연락처의 이름
 * @property number 연락처의 번호
 */
data class ContactsCheckedModel(
    @SerializedName("name")
    val name: String?,

    @SerializedName("number")
    val number: String?
)
