package app.biometrics

import com.google.gson.annotations.SerializedName

data class BiometricsModel(
    // 인증 성공 여부
    @SerializedName("success")
    val success: Boolean,

    // 인증 성공 시 반환되는 토큰
    @SerializedName("token")
    val token: String = "",

    // 인증 실패 시 반환되는 에러 코드
    @SerializedName("errorCode")
    val errorCode: Int? = null
)
