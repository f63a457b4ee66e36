package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Data model holding contact list
 *
 * @property list [ContactsCheckedModel] 리스트
 */
internal data class ContactsResultModel (
    @Expose @SerializedName("list") val list: ArrayList<ContactsCheckedModel>?
)
