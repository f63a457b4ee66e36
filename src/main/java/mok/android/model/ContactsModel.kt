package mok.android.model

import com.google.gson.annotations.SerializedName

/**
 * Data model holding contact
 *
 * @property id 고유값
 * @property name 이름
 * @property phoneNum 전화번호
 */
data class ContactsModel(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("phoneNum") val phoneNum: String?,
    @SerializedName("checkState") var checkState: Boolean? = false
) {
    /**
     * This replaces the generated toString, so a new constructor property stays out of this string
     * unless added here.
     */
    override fun toString() = "ContactsModel(id=$id, name=$name, phoneNum=$phoneNum, checkState=$checkState)"
}
