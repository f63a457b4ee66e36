/*
 * Carries a Gson-mapped response envelope: a result code, a message and a nested version payload.
 */
package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves that property null.
 */
data class AppVersionInfoModel (
    @Expose(serialize = true, deserialize = true) @SerializedName("resultCode") var resultCode: String? = null,
    @Expose(serialize = true, deserialize = true) @SerializedName("resultMsg") var resultMsg: String? = null,
    @Expose(serialize = true, deserialize = true) @SerializedName("resultData") var resultData: AppVersionInfoResultDataModel? = null
)
