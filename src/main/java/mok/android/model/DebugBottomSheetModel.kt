package mok.android.model

import com.google.gson.annotations.SerializedName

/**
 * Information Model for Debug BottomSheet Button
 * @property   title 버튼명
 * @property   click 버튼클릭시 호출되는 콜백
 */
internal data class DebugBottomSheetModel(
    @SerializedName("title") val title: String?,
    @SerializedName("click") val click: ((v: Any?) -> Unit)?,
)
