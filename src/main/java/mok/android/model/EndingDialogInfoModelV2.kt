package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Data model holding ending dialog info list
 *
 * @property list [EndingDialogInfoDataModelV2] 리스트
 */
internal data class EndingDialogInfoModelV2(
    @Expose @SerializedName("list") var list: ArrayList<EndingDialogInfoDataModelV2>?
)
