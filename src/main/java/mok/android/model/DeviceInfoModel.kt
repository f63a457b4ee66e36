package mok.android.model

import com.google.gson.annotations.SerializedName

/**
 * 기기 정보 모델
 * @property deviceId 기기 고유번호
 * @property deviceToken 기기 고유 토큰값
 * @property modelName 기기 모델 명
 */
data class DeviceInfoModel(
    @SerializedName("deviceId") val deviceId: String?,
    @SerializedName("deviceToken") val deviceToken: String?,
    @SerializedName("modelName") val modelName: String?
) {
    /**
     * This overrides the generated toString, so a constructor property added later appears only if
     * added here.
     */
    override fun toString() = "DeviceInfoModel(deviceId=$deviceId, deviceToken=$deviceToken, modelName=$modelName)"
}
