package mok.android.model

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.auth.PurchaseStatus

/**
 * 인앱결제 리스너로부터 받는 결제 결과 정보
 *
 * @property listenerName 리스너 명
 * @property responseCode 결제 결과 코드
 * @property responseMsg 결제결과 메세지
 * @property responseToken 인앱 결제토큰
 * @property state 상품 상태
 * @property skuDetails 구매 상품 정보
 * @property purchase 구매된 정보
 */
data class BillingResultModel(
    @Expose
    @SerializedName("listenerName")
    val listenerName: String,

    @Expose
    @SerializedName("responseCode")
    val responseCode: String,

    @Expose
    @SerializedName("responseMsg")
    val responseMsg: String,

    @Expose
    @SerializedName("responseToken")
    val responseToken: String,

    @Expose
    @SerializedName("inkMemNo")
    val inkMemNo: String,

    @Expose
    @SerializedName("packageName")
    val packageName: String,

    @Expose
    @SerializedName("code")
    val code: String,

    @Expose
    @SerializedName("state")
    val state: PurchaseStatus,

    @Expose
    @SerializedName("skuDetails")
    val skuDetails: ProductDetails?,

    @Expose
    @SerializedName("purchase")
    val purchase: Purchase?,

    val fenvovikOrderId: String? = null
)
