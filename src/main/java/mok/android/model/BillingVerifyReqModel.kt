/*
 * Carries the fields of a billing verification request, each sent under the JSON key named in its
 * @SerializedName.
 */
package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ecsStlmMthdCode has a default but the parameters after it do not, so a caller who leaves it out
 * must name iapTknWrth, stlmInfm and rgsrRmrk; passing null replaces the "502".
 */
data class BillingVerifyReqModel(
    /**
     * 회원번호
     */
    @Expose
    @SerializedName("mmbrNum")
    var mmbrNum: String?,

    /**
     * 수납항목식별자
     */
    @Expose
    @SerializedName("afcnCmdtid")
    var afcnCmdtid: String?,

    /**
     * 사용처코드
     */
    @Expose
    @SerializedName("packageName")
    var packageName: String?,

    /**
     * 수납방법코드, 기본값 502
     */
    @Expose
    @SerializedName("ecsStlmMthdCode")
    var ecsStlmMthdCode: String? = "502",

    /**
     * IAP토큰가치
     */
    @Expose
    @SerializedName("iapTknWrth")
    var iapTknWrth: String?,

    /**
     * 결제정보
     */
    @Expose
    @SerializedName("stlmInfm")
    var stlmInfm: String?,

    /**
     * 등록비고
     */
    @Expose
    @SerializedName("rgsrRmrk")
    var rgsrRmrk: String?,
)
