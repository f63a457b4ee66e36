/*
 * Holds the result code and message that a billing verification response returns, read by Gson
 * through each @SerializedName key.
 */
package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable, so a response missing either key leaves that field null.
 */
data class BillingVerifyResModel(
    /**
     * 결제결과ID
     */
    @Expose
    @SerializedName("resultCode")
    var resultCode: String?,

    /**
     * 결제결과MSG
     */
    @Expose
    @SerializedName("resultMsg")
    var resultMsg: String?,

    )
